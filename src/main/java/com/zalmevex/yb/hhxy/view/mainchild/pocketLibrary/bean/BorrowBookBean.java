/*
 * Serializable holder for one borrowing record, pairing a due-return time and the list of book
 * titles with the time the library data was read. Its getters and setters do no checks.
 */
package com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean;

import java.io.Serializable;
import java.util.List;

public class BorrowBookBean implements Serializable {
    private String alsoBookTime; //应还时间
    /**
     * The setter stores the list reference it is given, and the field stays null until a value is
     * set.
     */
    private List<String> bookNames; // 书名
    private String libraryTime; //图书馆读取时间

    public String getAlsoBookTime() {
        return alsoBookTime;
    }

    public List<String> getBookNames() {
        return bookNames;
    }

    public String getLibraryTime() {
        return libraryTime;
    }

    public void setAlsoBookTime(String alsoBookTime) {
        this.alsoBookTime = alsoBookTime;
    }

    public void setBookNames(List<String> bookNames) {
        this.bookNames = bookNames;
    }

    public void setLibraryTime(String libraryTime) {
        this.libraryTime = libraryTime;
    }
}
