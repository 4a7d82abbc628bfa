/*
 * Wraps a contact reply: a status string, an error message, and a list of ContactChildBean entries
 * in data. Each field is null until its setter runs.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class ContactGroupBean implements Serializable {

    private String status;
    private String errMsg;
    /**
     * setData keeps the caller's list reference, so changes the caller makes to that list later
     * are visible through getData.
     */
    private List<ContactChildBean> data;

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

    public List<ContactChildBean> getData() {
        return data;
    }

    public void setData(List<ContactChildBean> data) {
        this.data = data;
    }

}
