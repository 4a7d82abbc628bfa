/*
 * Holds one sign-in rule of a course or meeting through plain getters and setters, with every
 * field stored as a string, flags included. A flag must therefore be compared by content, e.g.
 * "1".equals(getOpen()), which also yields false when the field is null.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 我的课程/我的会议中的一条签到规则。open、substitute、flash、loop 均为字符串标志（"1"/"0"/"2"）
 */
public class MyClassBean implements Serializable {
    /**
     * Identifier of the rule template.
     */
    private String templateid;
    private String open;
    private String coursename;
    private String theme;
    private String weeks;
    private String week;
    private String address;
    /**
     * Kept as text, not parsed into a date.
     */
    private String meetingTime;
    /**
     * substitute, flash and loop are flag strings like open; nothing here checks their values, so
     * any string, or null, can be stored.
     */
    private String substitute;
    private String flash;
    private String loop;

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getSubstitute() {
        return substitute;
    }

    public void setSubstitute(String substitute) {
        this.substitute = substitute;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getLoop() {
        return loop;
    }

    public void setLoop(String loop) {
        this.loop = loop;
    }
}
