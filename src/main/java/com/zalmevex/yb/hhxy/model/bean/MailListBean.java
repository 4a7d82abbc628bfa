/*
 * Describes one department level of a mail list: department name and code, whether entries can be
 * clicked, the click type, and the people in data as MailListUserBean. The string constants name
 * three request keys and the two values need_click can take.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description 邮件列表
 */

public class MailListBean implements Serializable {
    /**
     * These three constants hold the plain words firstUrl, secondUrl and searchUrl, not addresses.
     */
    public static final String FIRST_URL = "firstUrl";//请求第一个部门的地址
    public static final String SECOND_URL = "secondUrl";//请求第二个部门的地址
    public static final String SEARCH_URL = "searchUrl";//搜索人员的地址

    public static final String CAN_CLICK = "01";//教师可以点击返回列表
    public static final String NO_CLICK = "00";//教师不可以点击返回列表

    /**
     * need_click is a string, so compare it with CAN_CLICK or NO_CLICK using equals. Any other
     * value, including null, matches neither constant.
     */
    private String need_click;//是否可点击
    private String dept_name;//部门名字
    private String dept_code;//部门代码
    /**
     * click_type has no constants of its own, and this class does not check its value.
     */
    private String click_type;//返回的进行点击的类型
    private List<MailListUserBean> data;

    public String getNeed_click() {
        return need_click;
    }

    public void setNeed_click(String need_click) {
        this.need_click = need_click;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public List<MailListUserBean> getData() {
        return data;
    }

    public void setData(List<MailListUserBean> data) {
        this.data = data;
    }

}
