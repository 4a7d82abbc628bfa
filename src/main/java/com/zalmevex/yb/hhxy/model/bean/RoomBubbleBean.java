/*
 * Holds one room label for a map as four strings with getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 地图上房间的气泡：名称、坐标（字符串）和房间面 id
 */
public class RoomBubbleBean implements Serializable {
    private String polygonid;
    private String name;
    /**
     * Coordinates are kept as text and need parsing, e.g. Double.parseDouble(getLon()), which
     * throws on a null or non-numeric value.
     */
    private String lon;
    private String lat;

    public String getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(String polygonid) {
        this.polygonid = polygonid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
