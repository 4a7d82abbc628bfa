/*
 * Holds one book's name, id, address and a location array, all set through plain setters with no
 * checks.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 图书详情
 */
public class LibraryBookInfo implements Serializable {
    private String bookName;//书的名称
    private String bookId;//书的id
    private String address;//书的位置
    /**
     * Neither setLocation nor getLocation copies the array or checks its length, so writing to the
     * array returned by getLocation changes this bean.
     */
    private double[] location;//书的经纬度

    public String getAddress() {
        return address;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public double[] getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }
}
