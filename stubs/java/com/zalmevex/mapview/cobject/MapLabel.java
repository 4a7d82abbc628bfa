package com.zalmevex.mapview.cobject;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Stand-in for the map library's label: a text bubble above a world point, with an optional button
 * bitmap at its right; a tap on the bubble calls the button listener.
 */
public class MapLabel {
    public interface OnLabelButtonClickListener {
        void onClick(MapLabel label);
    }

    public final String text;
    public final float[] world;
    public final float textSize;
    public final int textColor, backgroundColor;
    public Bitmap button;
    public OnLabelButtonClickListener listener;
    /** Where the map view last drew the bubble, in screen pixels. */
    public final RectF drawn = new RectF();

    public MapLabel(String text, float[] world, float textSize, int textColor, int backgroundColor) {
        this.text = text;
        this.world = world;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void setOnRightButtonClickListener(OnLabelButtonClickListener listener, Bitmap button, Bitmap pressedButton) {
        this.listener = listener;
        this.button = button;
    }
}
