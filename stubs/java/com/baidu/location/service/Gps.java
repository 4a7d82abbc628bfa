package com.baidu.location.service;

/**
 * Stand-in for the Baidu location sample code: a WGS-84 position.
 */
public class Gps {
    private final double wgLat, wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
