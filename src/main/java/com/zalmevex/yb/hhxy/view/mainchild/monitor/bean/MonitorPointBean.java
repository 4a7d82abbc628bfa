/*
 * Holds a point with an icon, a name, a long id and a coordinate stored as JSON text but read back
 * parsed.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class MonitorPointBean implements Serializable{

    private String coordinate;
    private String icon;
    private String name;
    private long pointid;

    /**
     * Parses the stored text with fastjson on every call, so each call returns a new JSONArray;
     * changing it does not touch the stored string, and malformed text makes the parse throw.
     */
    public JSONArray getCoordinate() {
        return JSON.parseArray(coordinate);
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getPointid() {
        return pointid;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointid(long pointid) {
        this.pointid = pointid;
    }

}
