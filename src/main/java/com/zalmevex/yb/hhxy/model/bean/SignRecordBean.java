/*
 * Serializable record of four strings (name, type, address and signstatus) with plain getters and
 * setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 我的签到记录中的一条：签到类型名、方式、地点和状态
 */
public class SignRecordBean implements Serializable {
    private String name;
    private String type;
    private String address;
    /**
     * Held as raw text. Mapping it to a label or colour is left to the code that reads it.
     */
    private String signstatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }
}
