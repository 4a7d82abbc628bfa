/*
 * Serializable value for one navigation endpoint. The four-argument constructor sets start, which
 * has no setter, while type and id are filled afterwards through setters and have no getters.
 * equals and hashCode ignore start, type and id.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean;

import java.io.Serializable;

/**
 * 导航的起点或终点。type 1 为我的位置，2 为搜索结果；start 表示它是否为起点。
 * 两个地点名称和经纬度都相同时 equals，历史记录据此去重
 */
public class LocationBean implements Serializable {
    private String name;
    private double lon;
    private double lat;
    private boolean start;
    private int type;
    private String id;

    public LocationBean() {
    }

    /**
     * Arguments come latitude first, then longitude, the reverse of the field order.
     */
    public LocationBean(String name, double lat, double lon, boolean start) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.start = start;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isStart() {
        return start;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationBean)) return false;
        LocationBean b = (LocationBean) o;
        // Coordinates are compared exactly with ==, so two points one rounding step apart are
        // different entries.
        return lon == b.lon && lat == b.lat && (name == null ? b.name == null : name.equals(b.name));
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, which agrees with equals because equal beans have equal names;
        // places sharing a name share a bucket.
        return name == null ? 0 : name.hashCode();
    }
}
