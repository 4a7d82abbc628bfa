/*
 * Serializable holder with one getter and one setter per field and no logic of its own. Every
 * field, the numeric extra included, is a string, so checks such as comparing status with "00" and
 * turning extra into a number are the caller's job.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 调课时取回的原课程信息，status 为 "00" 时有效；extra 为签到时长（整数字符串）
 */
public class SetSignInfoBean implements Serializable {
    /**
     * Compare with equals, not ==, since it is a String. Any value other than "00" means the
     * remaining fields should not be relied on.
     */
    private String status;
    private String errMsg;
    private String name;
    private String weeks;
    private String week;
    private String classes;
    private String roomname;
    private String roomcode;
    /**
     * classinfos and studentinfos are each kept as one string. This class does no splitting or
     * parsing of them.
     */
    private String classinfos;
    private String studentinfos;
    /**
     * Integer.parseInt on this throws NumberFormatException when it is null or not a whole number,
     * so callers parsing it must handle that.
     */
    private String extra;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public String getClassinfos() {
        return classinfos;
    }

    public void setClassinfos(String classinfos) {
        this.classinfos = classinfos;
    }

    public String getStudentinfos() {
        return studentinfos;
    }

    public void setStudentinfos(String studentinfos) {
        this.studentinfos = studentinfos;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
