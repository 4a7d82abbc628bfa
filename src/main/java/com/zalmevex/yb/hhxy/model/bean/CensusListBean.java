/*
 * Describes one person in a sign-in statistics list: name, department, intro, teacher and student
 * numbers, phone, photo, and on-time, late and absent counts. Every field is a String with a plain
 * getter and setter, none is checked, and each starts as null. The class has two status fields,
 * status and signStatus, which are set independently and never read each other.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * description 签到统计列表  发起老师的未到列表
 */
public class CensusListBean implements Serializable {

    private String status;//签到状态
    private String name;//姓名
    private String dept;//系别
    private String intro;//自我介绍
    /**
     * teacherno and studenno are separate fields. Nothing here makes them exclusive, so one record
     * may have both set, one set, or neither.
     */
    private String teacherno;//老师的号码
    private String studenno;//学生的号码
    private String mobile;//电话号码
    private String photo;//照片
    /**
     * The three counts are strings, so totalling them means parsing each one; a null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String ontime;//按时到
    private String late;//迟到
    private String notto;//未到
    /**
     * signStatus is separate from status, so setting one leaves the other unchanged.
     */
    private String signStatus;//签到状态

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getNotto() {
        return notto;
    }

    public void setNotto(String notto) {
        this.notto = notto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTeacherno() {
        return teacherno;
    }

    public void setTeacherno(String teacherno) {
        this.teacherno = teacherno;
    }

    public String getStudenno() {
        return studenno;
    }

    public void setStudenno(String studenno) {
        this.studenno = studenno;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
