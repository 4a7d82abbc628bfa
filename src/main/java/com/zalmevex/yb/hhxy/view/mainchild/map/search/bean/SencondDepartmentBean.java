/*
 * Second-level department entry, read from getDepts() of the sub-department response; the
 * presenter uses only its organizationid, to request that unit's details.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import java.io.Serializable;

/**
 * 二级组织结构信息
 */

public class SencondDepartmentBean implements Serializable{
    private String name;
    private String organizationid;

    public String getName() {
        return name;
    }

    public String getOrganizationid() {
        return organizationid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }
}
