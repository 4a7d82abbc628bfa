/*
 * Converts sizes in density-independent pixels into screen-pixel rectangles around a map point. It
 * also turns map coordinates into world coordinates through a map's calculator and scales a fixed
 * font size by map density.
 */
package com.zalmevex.yb.hhxy.model.utils;

import android.app.Activity;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zalmevex.mapview.MapView;

public class ZMapUtil {
    public static final float FONT_SIZE = 12f;
    /**
     * The screen density from the activity's display scales the first three values. With density 2
     * and arguments 5, 10, 8, 30 the result is (-10, -20, 16, 30), because the last argument is
     * used unscaled.
     */
    public static RectF pointRectF(Activity activity,int landscape,int left,int right,int top) {
        DisplayMetrics dm_ex = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm_ex);
        return new RectF(-landscape*dm_ex.density,-left*dm_ex.density,
                right*dm_ex.density,top);
    }
    public static RectF getRectF2(Activity activity){
        DisplayMetrics dm_ex = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm_ex);
        return new RectF(-13*dm_ex.density,-13*dm_ex.density,
                13*dm_ex.density,13*dm_ex.density);
    }
    public static RectF getRectF(Activity activity){
        DisplayMetrics dm_ex = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm_ex);
        return new RectF(-10*dm_ex.density,-10*dm_ex.density,
                10*dm_ex.density,10*dm_ex.density);
    }
    /**
     * A box 20 dp wide and 20 dp tall whose bottom edge sits on the point, so the area lies
     * entirely above it.
     */
    public static RectF gPS_RectF(Activity activity){
        DisplayMetrics dm_ex = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm_ex);
        return new RectF(-10*dm_ex.density,-20*dm_ex.density,
                10*dm_ex.density,0);
    }
    /**
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException for null before any transform happens.
     */
    public static float[] mapStringtoWord(MapView.LMap lMap ,String x, String y){
        float[] fl = new float[2];
        double[] doublls = new double[2];
        doublls[0] = Double.parseDouble(x);
        doublls[1] = Double.parseDouble(y);
        lMap.getMapCalculator().transformMapToWorld2f(doublls,fl);
        return fl;
    }
    public static float[] map2World2f(MapView.LMap lMap,double[] map){
        float[] worlds = new float[2];
        lMap.getMapCalculator().transformMapToWorld2f(map,worlds);
        return worlds;
    }
    /**
     * 12 times the map density, for example 24 at density 2.
     */
    public static  float font_size(MapView.LMap lMap){
        return FONT_SIZE*lMap.getDensity();
    }
}
