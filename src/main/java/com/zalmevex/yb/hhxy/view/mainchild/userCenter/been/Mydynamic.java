/*
 * Holds a list of MydynamicChild entries together with a status string and a hasnext string, each
 * through plain getters and setters. It is Serializable along with its elements.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;
import java.util.List;

public class Mydynamic implements Serializable {
    private String status;
    private String hasnext;
    /**
     * Null until setData is called, and no default list is created.
     */
    private List<MydynamicChild> data;

    public List<MydynamicChild> getData() {
        return data;
    }

    public String getHasnext() {
        return hasnext;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<MydynamicChild> data) {
        this.data = data;
    }

    public void setHasnext(String hasnext) {
        this.hasnext = hasnext;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
