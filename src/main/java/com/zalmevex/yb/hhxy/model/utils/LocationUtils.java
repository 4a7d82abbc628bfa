package com.zalmevex.yb.hhxy.model.utils;

/**
 * Held by HomeFragment as a field only; the fixes themselves go through MapUtils.
 */
public class LocationUtils {
}
