/*
 * Carries a student's profile as fourteen String fields with matching getters and setters and
 * nothing else. No field is parsed, checked or derived, so values that look numeric stay text.
 * Every field is null until its setter runs. It implements Serializable so a filled instance can
 * pass through Java serialization unchanged.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class StudentBean implements Serializable {
    /**
     * age is text, not a number, so any arithmetic or comparison needs a parse that throws on
     * blank or non-numeric input.
     */
    private String age;
    /**
     * acadamey and semaster keep this spelling in both the field and its accessors, so renaming a
     * field also renames the public methods callers use.
     */
    private String acadamey;
    private String classname;
    private String edulevel;
    private String fdydh;
    private String gender;
    private String grade;
    private String major;
    private String majorlast;
    /**
     * photo is a plain String, and the bean neither loads nor checks what it refers to.
     */
    private String photo;
    private String root;
    private String semaster;
    private String studentname;
    /**
     * studentno, like every other field, can be null, so callers that use it as a key must check
     * it first.
     */
    private String studentno;

    public String getAcadamey() {
        return acadamey;
    }

    public String getAge() {
        return age;
    }

    public String getClassname() {
        return classname;
    }

    public String getEdulevel() {
        return edulevel;
    }

    public String getFdydh() {
        return fdydh;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getMajor() {
        return major;
    }

    public String getMajorlast() {
        return majorlast;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRoot() {
        return root;
    }

    public String getSemaster() {
        return semaster;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentno() {
        return studentno;
    }

    public void setAcadamey(String acadamey) {
        this.acadamey = acadamey;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setEdulevel(String edulevel) {
        this.edulevel = edulevel;
    }

    public void setFdydh(String fdydh) {
        this.fdydh = fdydh;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMajorlast(String majorlast) {
        this.majorlast = majorlast;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSemaster(String semaster) {
        this.semaster = semaster;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }
}
