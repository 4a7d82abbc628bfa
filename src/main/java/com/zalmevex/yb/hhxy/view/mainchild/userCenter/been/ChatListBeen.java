/*
 * Wraps a page of chat entries together with a message id, a status and a hasnext flag. All fields
 * are plain get/set and Serializable.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;
import java.util.List;

public class ChatListBeen implements Serializable{

   private    String   messageid;
    private      String  status;
    /**
     * Stored as a String rather than a boolean, so callers compare its text.
     */
    private   String   hasnext;

    /**
     * Elements are ChatBeen, which is also Serializable. The field is null until setData is
     * called.
     */
    private   List<ChatBeen> data;

    public List<ChatBeen> getData() {
        return data;
    }

    public String getHasnext() {
        return hasnext;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ChatBeen> data) {
        this.data = data;
    }

    public void setHasnext(String hasnext) {
        this.hasnext = hasnext;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
