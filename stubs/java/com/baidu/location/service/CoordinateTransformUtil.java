package com.baidu.location.service;

/**
 * Stand-in for the Baidu location sample code: the public WGS-84 / GCJ-02 conversion (Krasovsky
 * ellipsoid offset; the inverse is the usual one-step approximation).
 */
public class CoordinateTransformUtil {
    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    public static Gps gps84_To_Gcj02(double lat, double lon) {
        double x = lon - 105.0, y = lat - 35.0, radLat = lat / 180.0 * Math.PI;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sin(y) + 40.0 * sin(y / 3.0)) * 2.0 / 3.0
                + (160.0 * sin(y / 12.0) + 320 * sin(y / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * sin(x) + 40.0 * sin(x / 3.0)) * 2.0 / 3.0
                + (150.0 * sin(x / 12.0) + 300.0 * sin(x / 30.0)) * 2.0 / 3.0;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    public static Gps gcj_To_Gps84(double lat, double lon) {
        Gps g = gps84_To_Gcj02(lat, lon);
        return new Gps(lat * 2 - g.getWgLat(), lon * 2 - g.getWgLon());
    }

    private static double sin(double v) {
        return Math.sin(v * Math.PI);
    }

    private static double wave(double x) {
        return (20.0 * sin(6.0 * x) + 20.0 * sin(2.0 * x)) * 2.0 / 3.0;
    }
}
