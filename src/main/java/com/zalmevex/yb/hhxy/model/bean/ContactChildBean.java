/*
 * Pairs a contact group's name with its member list through plain getters and setters; getDetail
 * returns the stored list itself, so changes made through it change the bean.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人分组：组名和组内人员
 */
public class ContactChildBean implements Serializable {
    private String name;
    private List<ContactListBean> detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContactListBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ContactListBean> detail) {
        this.detail = detail;
    }
}
