/*
 * Wraps a status string and a list of iBecanListBean entries as one reply. Both start null, so
 * check status and the list for null before iterating data.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.util.List;

public class iBecanListState {
    private String status;
    private List<iBecanListBean> data;

    public List<iBecanListBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<iBecanListBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
