/*
 * Holds one message-board topic with its poster's details and a list of replies, each a
 * MsgDetailsBean, all through plain getters and setters. Every field except data is a string, so
 * flags and counters such as clicks arrive as text.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 留言详情及其回复列表，hasNext 为 "0" 时没有下一页
 */
public class MsgDataBean implements Serializable {
    /**
     * Compare with equals, not ==, since the status comes as a string.
     */
    private String status;
    /**
     * A string, so test it with "0".equals(hasNext), which is also false when the field is null.
     */
    private String hasNext;
    /**
     * Identifier of the topic these replies belong to.
     */
    private String topicid;
    private String head;
    private String username;
    private String content;
    private String address;
    private String posttime;
    /**
     * Click count as text; parse it before doing arithmetic on it.
     */
    private String clicks;
    private List<MsgDetailsBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public List<MsgDetailsBean> getData() {
        return data;
    }

    public void setData(List<MsgDetailsBean> data) {
        this.data = data;
    }
}
