/*
 * Holds one name-and-value pair of sign-in details, both plain strings set and read through
 * getters and setters, with no checks.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 签到信息中的一行：参数名和参数值
 */
public class MySignListBean implements Serializable {
    private String paramname;
    private String paramvalue;

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
}
