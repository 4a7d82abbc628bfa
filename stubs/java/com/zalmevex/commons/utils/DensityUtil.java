package com.zalmevex.commons.utils;

import android.content.Context;

/**
 * Stand-in for the maker's commons library: dp to pixels, and the screen height in pixels.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
