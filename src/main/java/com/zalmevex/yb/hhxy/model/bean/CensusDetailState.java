/*
 * Holds a sign-in statistics reply. It has a status and message, the on-time, late, absent,
 * expected and actual counts, a launch id, and two lists: absent people as CensusListBean and
 * detail rows as MySignListBean. Every value goes in and out through plain setters and getters
 * with no checks. The counts are text, so any arithmetic on them needs each one parsed first, and
 * nothing here keeps expected equal to actual plus notto.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description 签到统计详情
 */
public class CensusDetailState implements Serializable {

    private String status;//返回状态
    private String errMsg;//返回状态描述
    private String ontime;//按时到
    private String late;//迟到
    private String notto;//未到
    private String expected;//应到
    private String actual;//实到
    /**
     * launchid has the same name as the launchid field of CountListBean.
     */
    private String launchid;

    /**
     * Both lists are null until their setters run, so reading them without a null check can throw.
     */
    private List<CensusListBean> nottodata;//未到列表
    private List<MySignListBean> detail;//详情列表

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

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getNotto() {
        return notto;
    }

    public void setNotto(String notto) {
        this.notto = notto;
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

    public String getLaunchid() {
        return launchid;
    }

    public void setLaunchid(String launchid) {
        this.launchid = launchid;
    }

    public List<CensusListBean> getNottodata() {
        return nottodata;
    }

    public void setNottodata(List<CensusListBean> nottodata) {
        this.nottodata = nottodata;
    }

    public List<MySignListBean> getDetail() {
        return detail;
    }

    public void setDetail(List<MySignListBean> detail) {
        this.detail = detail;
    }
}
