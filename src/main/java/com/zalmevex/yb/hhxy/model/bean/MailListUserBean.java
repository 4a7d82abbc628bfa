/*
 * Holds one address-book person as four string fields with getters and setters and no validation,
 * so any field left unset stays null.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 通讯录中的一个人员
 */
public class MailListUserBean implements Serializable {
    private String code;
    private String name;
    /**
     * Stored as a string, not as image data.
     */
    private String photo;
    private String tel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
