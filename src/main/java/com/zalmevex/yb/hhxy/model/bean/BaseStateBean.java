/*
 * Holds a generic server reply: status and message strings, a paging flag, sign-in fields, and a
 * page of items of type T in data. Every field is a String or a List filled through setters with
 * no checks or defaults, so each one is null until it is set.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseStateBean<T> implements Serializable {

    private String status;//返回状态
    private String errMsg;//返回提示信息
    /**
     * hasNext is a String, not a boolean, so callers compare its text to learn whether another
     * page follows.
     */
    private String hasNext;//是否有下一页数据

    private String signid;//签到id
    private String signstatus;//签到状态
    private String state;//返回状态

    /**
     * setData stores the caller's list reference without copying it, so later changes to that list
     * also show through getData.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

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

    public String getSignid() {
        return signid;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
