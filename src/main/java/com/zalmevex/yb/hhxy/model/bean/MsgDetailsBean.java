/*
 * Serves two shapes with one class: a listed reply fills replyid, username, replyeduser and
 * content, while the result of posting a reply fills status and msg.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 一条回复（username 回复 replyeduser），也是发表回复的应答（status、msg）
 */
public class MsgDetailsBean implements Serializable {
    private String status;
    /**
     * Text of the posting result, read together with status.
     */
    private String msg;
    private String replyid;
    private String username;
    /**
     * The user being answered, as a name string.
     */
    private String replyeduser;
    private String content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReplyeduser() {
        return replyeduser;
    }

    public void setReplyeduser(String replyeduser) {
        this.replyeduser = replyeduser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
