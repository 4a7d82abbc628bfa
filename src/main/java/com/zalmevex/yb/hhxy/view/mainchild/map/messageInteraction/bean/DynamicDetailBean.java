/*
 * Holds one reply entry as four plain fields (content, reply id, username and replied-to user),
 * reached only through getters and setters. Because it implements Serializable, Java serialization
 * can write it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import java.io.Serializable;

public class DynamicDetailBean implements Serializable{
    private String content;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int replyid;
    private String replyeduser;
    private String username;
    public String getContent() {
        return content;
    }

    public String getReplyeduser() {
        return replyeduser;
    }

    public int getReplyid() {
        return replyid;
    }

    public String getUsername() {
        return username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyeduser(String replyeduser) {
        this.replyeduser = replyeduser;
    }

    public void setReplyid(int replyid) {
        this.replyid = replyid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
