package com.zalmevex.bluetooth.ibeacon;

/** Stand-in for the beacon library's location file settings: the default beacon-file URL. */
public class LocationFileHelper {
    private static String defaultUrl;

    public static String getDefaultUrl() {
        return defaultUrl;
    }

    public static void setDefaultUrl(String url) {
        defaultUrl = url;
    }
}
