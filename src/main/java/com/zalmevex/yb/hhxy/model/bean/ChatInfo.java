/*
 * Holds one chat message as public fields, with no accessors or checks.
 */
package com.zalmevex.yb.hhxy.model.bean;

/**
 * 聊天界面的一条消息，fromOrTo 0 为对方发来，1 为自己发出
 */
public class ChatInfo {
    public String content;
    public int fromOrTo;
    public String time;
}
