package com.zalmevex.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the maker's commons library: date order check, the campus area test and bitmaps by
 * resource name.
 */
public class Utils {
    /** The campus area {minLon, minLat, maxLon, maxLat} (WGS-84), the map region the app's 3D map shows. */
    public static final double[] SCHOOL_REGION = {113.989467, 33.001271, 114.010453, 33.013668629};
    private static final Utils INSTANCE = new Utils();

    public static Utils getInstance() {
        return INSTANCE;
    }

    /** True when both "yyyy-M-d" dates parse and the end date is after the start date. */
    public boolean CompareDate(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(end).after(format.parse(start));
        } catch (ParseException e) {
            return false;
        }
    }

    /** lonLat is {lon, lat}. */
    public boolean isInSchool(double[] lonLat) {
        return lonLat[0] >= SCHOOL_REGION[0] && lonLat[0] <= SCHOOL_REGION[2]
                && lonLat[1] >= SCHOOL_REGION[1] && lonLat[1] <= SCHOOL_REGION[3];
    }

    /** Decodes the app resource named name of type defType (e.g. "drawable"). */
    public Bitmap stringToBitMap(String name, String defType, Context context) {
        return BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(name, defType, context.getPackageName()));
    }
}
