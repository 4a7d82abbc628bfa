/*
 * Holds the summary of one launched sign-in: week day and week number, theme, launch id, expected,
 * actual and absent counts, meeting time, address and classes. All are strings passed through
 * plain getters and setters with no checks. The counts need parsing before any arithmetic, and
 * nothing here keeps expected equal to actual plus notto.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * description 发起签到成功后查看详情
 */
public class CountListBean implements Serializable {

    /**
     * week and weeks differ by a single letter but hold different values, the day and the week
     * number. Swapping their setters compiles without error and silently exchanges the two.
     */
    private String week;//星期几
    private String weeks;//第几周
    private String theme;//主题
    /**
     * launchid has the same name as the launchid field of CensusDetailState.
     */
    private String launchid;//发起签到的id
    private String expected;//应到
    private String actual;//实到
    private String notto;//未到
    private String meetingTime;//时间
    private String address;//地址
    /**
     * classes is a single String, not a list, and has no accessor-side checks.
     */
    private String classes;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getLaunchid() {
        return launchid;
    }

    public void setLaunchid(String launchid) {
        this.launchid = launchid;
    }

    public String getExpected() {
        return expected;
    }

    public void setExpected(String expected) {
        this.expected = expected;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getNotto() {
        return notto;
    }

    public void setNotto(String notto) {
        this.notto = notto;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
