/*
 * Holds a menu entry as a numeric category id, an icon string and a display name, with plain
 * accessors and only Java's defaults of 0 and null.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import java.io.Serializable;

public class MonitorMenuBean implements Serializable{
    private long categoryid;
    private String icon;
    private String name;

    public long getCategoryid() {
        return categoryid;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }


    public void setCategoryid(long categoryid) {
        this.categoryid = categoryid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

}
