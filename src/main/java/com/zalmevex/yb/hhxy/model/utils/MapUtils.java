package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the latest position fix for the whole app (SharedPreferences "location") and measures
 * distances on the earth's surface.
 */
public class MapUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static void setLocLonlat(Gps gps, Context context) {
        prefs(context).edit()
                .putString("lat", String.valueOf(gps.getWgLat()))
                .putString("lon", String.valueOf(gps.getWgLon()))
                .putString("key", gps.getKey())
                .commit();
    }

    /**
     * The latest fix; 0,0 with no key before the first fix.
     */
    public static Gps getLocLonLat(Context context) {
        SharedPreferences sp = prefs(context);
        return new Gps(Double.parseDouble(sp.getString("lat", "0")),
                Double.parseDouble(sp.getString("lon", "0")), sp.getString("key", null));
    }

    /**
     * Great-circle distance in kilometres between two latitude/longitude points (haversine).
     */
    public static double GetDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378.137;
    }
}
