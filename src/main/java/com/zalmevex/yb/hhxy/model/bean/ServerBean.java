/*
 * Generic Serializable wrapper for a reply: status and update stay strings, and the type parameter
 * T fixes the element type of the data list.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用应答 {status, update, data[]}。update 为数据版本号（整数字符串），首页模块据此判断是否更新缓存
 */
public class ServerBean<T> implements Serializable {
    private String status;
    private String update;
    /**
     * The getter hands back this same list, not a copy, and it is null until set.
     */
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
