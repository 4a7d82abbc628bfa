/*
 * Immutable Serializable record of the signed-in user, set only through the constructor, so it can
 * be stored whole, for example with ACache.put(key, Serializable), and read back with getAsObject.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 登录后缓存的用户：姓名、学号或工号、身份（"1" 学生，"2" 教师）
 */
public class UserInfoBean implements Serializable {
    private String username;
    private String usercode;
    /**
     * Compare with equals against "1" or "2"; any other value matches neither role.
     */
    private String usertype;

    public UserInfoBean(String username, String usercode, String usertype) {
        this.username = username;
        this.usercode = usercode;
        this.usertype = usertype;
    }

    public String getUsername() {
        return username;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUsertype() {
        return usertype;
    }
}
