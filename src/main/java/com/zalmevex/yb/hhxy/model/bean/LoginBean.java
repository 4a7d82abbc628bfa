/*
 * Describes a login reply together with the fixed codes used to read it. status carries one of the
 * seven status codes below, usertype carries one of the two user codes, and the teacher or student
 * list holds the matching profile. All codes are strings, so they must be compared with equals,
 * not ==, because two strings with the same text need not be the same object.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的数据
 */

public class LoginBean implements Serializable {
//////////////////////////////////////返回状态//////////////////////////////////////////

    public static final String LOGIN_SUCCESS = "0000";//登录成功，进入主页
    /**
     * The status codes run from "0000" to "0006", each used once, so a new code needs a value not
     * already taken here.
     */
    public static final String PASSWORD_ERROR = "0001";//密码错误
    public static final String NONE_USEABLE_DEVICE = "0002";//设备上限不可用
    public static final String FIRST_LOGIN = "0003";//第一次登录
    public static final String NO_USER = "0004";//无数据返回 无此用户
    public static final String SERVER_ERROR = "0005";//服务器错误
    public static final String NO_BING = "0006";//未绑定教师号或学生号

    /////////////////////////////////////用户类型//////////////////////////////////////////////

    public static final String TEACHER_CODE = "2";//教师的代码
    /**
     * Per its field comment, usertype holds "1" or "2"; any other value, including null, matches
     * neither STUDENT_CODE nor TEACHER_CODE.
     */
    public static final String STUDENT_CODE = "1";//学生的代码

    private String status;
    private String errormsg;
    private String usertype;//用户身份类型  1是学生    2是老师
    private String tel;//手机号
    /**
     * There are two separate lists, and nothing here ties which one is filled to usertype.
     * Choosing the list by usertype is left to the caller.
     */
    private List<TeacherBean> teacherdata;//教师
    private List<StudentBean> studentdata;//学生

    public String getErrormsg() {
        return errormsg;
    }

    public String getStatus() {
        return status;
    }

    public List<StudentBean> getStudentdata() {
        return studentdata;
    }

    public List<TeacherBean> getTeacherdata() {
        return teacherdata;
    }

    public String getTel() {
        return tel;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentdata(List<StudentBean> studentdata) {
        this.studentdata = studentdata;
    }

    public void setTeacherdata(List<TeacherBean> teacherdata) {
        this.teacherdata = teacherdata;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
