/*
 * Serializable pair of strings, a period label in classes and its status text, with getters and
 * setters and no logic.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 空教室某一节的状态（如 "空闲"）
 */
public class ShowFreeRoomBean implements Serializable {
    private String classes;
    private String status;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
