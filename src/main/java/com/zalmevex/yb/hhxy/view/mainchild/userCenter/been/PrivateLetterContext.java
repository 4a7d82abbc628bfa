/*
 * Serializable bean for one conversation row. Every field is a string with a plain getter and
 * setter, and nothing is parsed or checked here.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;

/**
 * 私信列表中与一个人的会话：对方、头像、未读数（字符串，"0" 为无）、最后一条消息及时间
 */
public class PrivateLetterContext implements Serializable {
    private String userid;
    private String username;
    private String head;
    /**
     * Text, not a number: it must be parsed before any arithmetic and is null when never set.
     */
    private String unread;
    private String message;
    /**
     * Kept as the text received; no date parsing or ordering happens here.
     */
    private String posttime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
