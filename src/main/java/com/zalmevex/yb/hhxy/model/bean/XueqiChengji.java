/*
 * Holds one course result as two strings, courseName and zhcj. It has an empty constructor, a
 * two-argument constructor, plain accessors and a toString.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class XueqiChengji implements Serializable {
    private String courseName;
    /**
     * zhcj is text, so averaging or ranking results needs parsing, which fails on blank or
     * non-numeric entries.
     */
    private String zhcj;

    public XueqiChengji(String courseName, String zhcj) {
        this.courseName = courseName;
        this.zhcj = zhcj;
    }

    public XueqiChengji() {
    }

    public String getCourseName() {
        return courseName;
    }

    public String getZhcj() {
        return zhcj;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setZhcj(String zhcj) {
        this.zhcj = zhcj;
    }

    @Override
    public String toString() {
        // Both values are quoted, for example XueqiChengji{courseName='a', zhcj='85'}.
        return "XueqiChengji{" +
                "courseName='" + courseName + '\'' +
                ", zhcj='" + zhcj + '\'' +
                '}';
    }
}
