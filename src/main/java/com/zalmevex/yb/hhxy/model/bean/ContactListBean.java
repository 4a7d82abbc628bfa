/*
 * One contact entry with intro, photo, name, code, major and tel strings, plus a checked flag used
 * when picking contacts. It can be built empty or with just a name; either way the other strings
 * stay null until set.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 通讯录     通过班级查询提供数据的。
 */

public class ContactListBean implements Serializable {
    private String intro;//头衔
    private String photo;//照片
    private String name;//姓名
    private String code;//学号或者教师号
    private String major;//系别或者专业名字
    private String tel;//电话

    /**
     * isChecked() and setChecked read and write the public field isChecked, so writing through the
     * field or through the methods has the same effect.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * This field is declared after the methods that use it, which Java allows for method bodies.
     * It starts false.
     */
    public boolean isChecked = false;

    public ContactListBean() {
    }

    /**
     * Only name is set here; code, tel and the other strings stay null until their setters run.
     */
    public ContactListBean(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getIntro() {
        return intro;
    }

    public String getMajor() {
        return major;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTel() {
        return tel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
