/*
 * Top-level department entry as returned by the parent-departments request, holding its name, its
 * id and two icon strings; the presenter hands the list of these straight to the view's type
 * display.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import java.io.Serializable;

/**
 * 一级部门信息
 */

public class DepartmentBean implements Serializable{
    private String icon;
    private String parentDeptname;//部门名称
    private String pid;//部门ID
    private String searchIcon;

    public String getIcon() {
        return icon;
    }

    public String getParentDeptname() {
        return parentDeptname;
    }

    public String getPid() {
        return pid;
    }

    public String getSearchIcon() {
        return searchIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentDeptname(String parentDeptname) {
        this.parentDeptname = parentDeptname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }
}
