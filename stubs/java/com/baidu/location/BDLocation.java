package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): one position fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeCacheLocation = 65,
            TypeOffLineLocation = 66, TypeNetWorkLocation = 161;
    private double latitude, longitude;
    private float radius, speed, direction;
    private int locType;

    /**
     * Unlike Baidu's BDLocation, which is built empty and filled through setters, this class takes
     * every value in this one constructor.
     */
    public BDLocation(int locType, double latitude, double longitude, float radius, float speed, float direction) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.speed = speed;
        this.direction = direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Heading in degrees. */
    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLocType() {
        return locType;
    }
}
