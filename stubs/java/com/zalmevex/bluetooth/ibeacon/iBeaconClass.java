package com.zalmevex.bluetooth.ibeacon;

/** Stand-in for the beacon library's iBeacon types: iBeacon is one beacon heard (or listed by the server). */
public class iBeaconClass {
    public static class iBeacon {
        public int major, minor, rssi;
    }
}
