package com.zalmevex.mapview.cobject;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Stand-in for the map library's marker: a bitmap drawn in a pixel box around a world point (a
 * circle when there is no bitmap); a tap in the box calls its listener and shows the pressed bitmap.
 */
public class MapMarker {
    public interface OnMarkerClickListener {
        void onClick(MapMarker marker);
    }

    public final float[] world;
    public final Bitmap bitmap;
    public final RectF rect;
    public Bitmap pressedBitmap;
    public OnMarkerClickListener listener;

    /** rect: the drawn box in pixels, relative to the point's screen position. */
    public MapMarker(float[] world, Bitmap bitmap, RectF rect) {
        this.world = world;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    public void setOnClickListener(OnMarkerClickListener listener, Bitmap pressedBitmap) {
        this.listener = listener;
        this.pressedBitmap = pressedBitmap;
    }
}
