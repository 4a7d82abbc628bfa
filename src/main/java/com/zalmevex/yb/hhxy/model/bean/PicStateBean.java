/*
 * Wraps a list of PicEntity banners with a state string, both behind plain getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播图，state 为 "true" 时 data 有效
 */
public class PicStateBean implements Serializable {
    /**
     * Compare with "true".equals(state), not ==.
     */
    private String state;
    private List<PicEntity> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<PicEntity> getData() {
        return data;
    }

    public void setData(List<PicEntity> data) {
        this.data = data;
    }
}
