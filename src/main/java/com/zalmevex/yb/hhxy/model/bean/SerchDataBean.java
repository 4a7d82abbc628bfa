/*
 * Serializable holder for a single name string, with a getter and a setter and no other state.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 查询结果中的一项
 */
public class SerchDataBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
