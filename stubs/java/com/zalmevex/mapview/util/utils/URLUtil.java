package com.zalmevex.mapview.util.utils;

/** Stand-in for the map library's URL settings: the map server root, set by the app at start. */
public class URLUtil {
    public static String rootURL;
}
