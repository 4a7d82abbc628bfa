package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): how a location client works;
 * the coordinate type and the scan span (ms between fixes, 0 = one fix) are what the stand-in uses.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress, openGps, locationNotify;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
