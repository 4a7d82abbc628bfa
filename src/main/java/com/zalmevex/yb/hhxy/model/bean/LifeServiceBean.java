/*
 * Holds one life-service entry with time, user name, flag, key and phone, all as strings. The only
 * constructor takes all five, so there is no empty instance, and each setter can replace a value
 * later.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class LifeServiceBean implements Serializable {
    private String time;//时间
    private String userName;//姓名
    private String flag;//类型标识
    /**
     * This field name starts with an upper-case K, which is why the constructor and setKey assign
     * it without this.; the getter is still getKey.
     */
    private String Key;//唯一标识
    private String moblie;//电话号码

    public LifeServiceBean(String time, String userName, String flag, String key, String moblie) {
        this.time = time;
        this.userName = userName;
        this.flag = flag;
        Key = key;
        this.moblie = moblie;
    }

    public String getFlag() {
        return flag;
    }

    public String getKey() {
        return Key;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
