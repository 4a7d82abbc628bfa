/*
 * Carries a staff member's profile as thirteen String fields with plain getters and setters and no
 * other logic. Every value is stored as text, including ones that look numeric or boolean in the
 * sample. All fields start null.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class TeacherBean implements Serializable {
    /**
     * age : 24
     * degree : 本科
     * department : 商学院
     * gender : 男
     * majors : 工程审计
     * nation : 汉族
     * photo :
     * politically : 群众
     * professionaltitle : 助理工程师
     * resign : false
     * root : 教职工
     * teachercode : teacher001
     * teachername :
     */

    private String age;
    private String degree;
    private String department;
    private String gender;
    private String majors;
    private String nation;
    /**
     * photo may be empty as well as null, as the sample shows, so display code must handle both.
     */
    private String photo;
    private String politically;
    private String professionaltitle;
    /**
     * resign holds a flag as text, so a check compares strings, for example
     * "false".equals(getResign()). It cannot be used as a boolean directly, and a null matches
     * neither value.
     */
    private String resign;
    private String root;
    private String teachercode;
    /**
     * teachername may also be empty rather than null, so a blank check is needed before showing
     * it.
     */
    private String teachername;

    public String getAge() {
        return age;
    }

    public String getDegree() {
        return degree;
    }

    public String getDepartment() {
        return department;
    }

    public String getGender() {
        return gender;
    }

    public String getMajors() {
        return majors;
    }

    public String getNation() {
        return nation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPolitically() {
        return politically;
    }

    public String getProfessionaltitle() {
        return professionaltitle;
    }

    public String getResign() {
        return resign;
    }

    public String getRoot() {
        return root;
    }

    public String getTeachercode() {
        return teachercode;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMajors(String majors) {
        this.majors = majors;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPolitically(String politically) {
        this.politically = politically;
    }

    public void setProfessionaltitle(String professionaltitle) {
        this.professionaltitle = professionaltitle;
    }

    public void setResign(String resign) {
        this.resign = resign;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setTeachercode(String teachercode) {
        this.teachercode = teachercode;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
