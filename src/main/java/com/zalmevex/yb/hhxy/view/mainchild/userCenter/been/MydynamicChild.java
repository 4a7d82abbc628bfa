/*
 * One Serializable entry of the data list in Mydynamic. It pairs reply fields (id, time, content)
 * and the replier's head and username with the topic's id and content plus an order id. Every
 * field is a String with a plain getter and setter, and the class has no logic of its own.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;

public class MydynamicChild implements Serializable {
    private String replyid;
    /**
     * Kept as an unparsed String, and so is replytime below. No conversion happens in this class.
     */
    private String head;
    private String username;
    private String replytime;
    private String replycontent;
    /**
     * orderid, replyid and topicid are stored as Strings, so any numeric ordering is up to
     * callers.
     */
    private String orderid;
    private String topiccontent;
    private String topicid;

    public String getHead() {
        return head;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getReplytime() {
        return replytime;
    }

    public String getTopiccontent() {
        return topiccontent;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getUsername() {
        return username;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public void setTopiccontent(String topiccontent) {
        this.topiccontent = topiccontent;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
