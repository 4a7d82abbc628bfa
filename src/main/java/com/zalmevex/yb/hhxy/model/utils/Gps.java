package com.zalmevex.yb.hhxy.model.utils;

import java.io.Serializable;

/**
 * One position fix in WGS-84, with the map key (floor) the fix was taken on, if any.
 */
public class Gps implements Serializable {
    private final double wgLat;
    private final double wgLon;
    private final String key;

    public Gps(double wgLat, double wgLon, String key) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
        this.key = key;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public String getKey() {
        return key;
    }
}
