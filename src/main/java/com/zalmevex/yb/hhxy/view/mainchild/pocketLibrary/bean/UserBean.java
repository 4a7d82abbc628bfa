/*
 * Serializable record of a library card holder: identity, department, major, card number, status,
 * fines and borrowing count, plus a nested list of current borrow records held as BorrowBookBean
 * entries. In this document, BorrowInquiryPresenter fills it by parsing a server JSON reply and
 * then hands it to the view. Each member is a plain field with a getter and setter, and no value
 * is validated or defaulted.
 */
package com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserBean implements Serializable {
    /**
     * Arrears and the borrow count are kept as strings, so callers must parse them before doing
     * arithmetic; no numeric format is enforced here.
     */
    private String arrears; //欠费
    private String borrowbookscount; //借阅数量
    private String borrowtime;   //图书馆同步时间
    private String dw;     //所属院系
    private String educationlevel;  //教育水平
    /**
     * Unlike the other fields this is a Date, so the JSON parser has to turn the server's value
     * into a date when filling it.
     */
    private Date fzrq; //发证日期
    private String jszh; //借书证号
    private String majorname; //主修专业
    /**
     * Holds the current borrow records and stays null if the parsed reply has no such entry.
     */
    private List<BorrowBookBean> nowborrowbook;
    private String photopath; //图片路径
    private String status; //状态
    private String xm; //姓名

    public String getArrears() {
        return arrears;
    }

    public String getBorrowbookscount() {
        return borrowbookscount;
    }

    public String getBorrowtime() {
        return borrowtime;
    }

    public String getDw() {
        return dw;
    }

    public String getEducationlevel() {
        return educationlevel;
    }

    public Date getFzrq() {
        return fzrq;
    }

    public String getJszh() {
        return jszh;
    }

    public String getMajorname() {
        return majorname;
    }

    public List<BorrowBookBean> getNowborrowbook() {
        return nowborrowbook;
    }

    public String getPhotopath() {
        return photopath;
    }

    public String getStatus() {
        return status;
    }

    public String getXm() {
        return xm;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setBorrowbookscount(String borrowbookscount) {
        this.borrowbookscount = borrowbookscount;
    }

    public void setBorrowtime(String borrowtime) {
        this.borrowtime = borrowtime;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setEducationlevel(String educationlevel) {
        this.educationlevel = educationlevel;
    }

    public void setFzrq(Date fzrq) {
        this.fzrq = fzrq;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public void setNowborrowbook(List<BorrowBookBean> nowborrowbook) {
        this.nowborrowbook = nowborrowbook;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
