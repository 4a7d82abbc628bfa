/*
 * Holds one mark inside a group: coordinate, floorid, icon, ip, name, nvr and pointid, stored and
 * returned as given.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import java.io.Serializable;

public class MonitorMarkChildBean implements Serializable{
    /**
     * Kept as raw text here, whereas MonitorPointBean parses its coordinate into a JSON array when
     * read.
     */
    private String coordinate;
    private String floorid;
    private String icon;
    private String ip;
    /**
     * The name is the only field the mark adapter shows on a child row; when null or empty that
     * row keeps its layout text.
     */
    private String name;
    private String nvr;
    private long pointid;

    public String getCoordinate() {
        return coordinate;
    }

    public String getFloorid() {
        return floorid;
    }

    public String getIcon() {
        return icon;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getNvr() {
        return nvr;
    }

    public long getPointid() {
        return pointid;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setFloorid(String floorid) {
        this.floorid = floorid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNvr(String nvr) {
        this.nvr = nvr;
    }

    public void setPointid(long pointid) {
        this.pointid = pointid;
    }
}
