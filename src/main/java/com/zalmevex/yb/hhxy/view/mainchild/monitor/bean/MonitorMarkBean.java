/*
 * Describes one group of marks by id and name, with the child marks the adapter lists under it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonitorMarkBean implements Serializable{
    private long id;
    private String name;
    /**
     * Starts as an empty list so a new group reports zero children; setChild replaces the list by
     * reference.
     */
    private List<MonitorMarkChildBean> child=new ArrayList<>();

    public List<MonitorMarkChildBean> getChild() {
        return child;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<MonitorMarkChildBean> child) {
        this.child = child;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
