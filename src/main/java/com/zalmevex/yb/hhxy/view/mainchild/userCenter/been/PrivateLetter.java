/*
 * Holds a hasnext string, a status string and a list of PrivateLetterContext items, each through
 * plain getters and setters. It implements Serializable.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;
import java.util.List;

public class PrivateLetter implements Serializable {

    private		String	hasnext;
    private String	status;
    /**
     * Null until setData is called. The class neither copies nor checks the list it is given.
     */
    private List<PrivateLetterContext> data;

    public List<PrivateLetterContext> getData() {
        return data;
    }

    public String getHasnext() {
        return hasnext;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<PrivateLetterContext> data) {
        this.data = data;
    }

    public void setHasnext(String hasnext) {
        this.hasnext = hasnext;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
