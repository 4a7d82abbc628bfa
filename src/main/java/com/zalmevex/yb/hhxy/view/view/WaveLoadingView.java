/*
 * onDraw sizes everything from half the smaller side: an outline ring, a sine-edged path from the
 * level down to the circle's bottom clipped to the circle, and the percent text centred on it.
 * setPercent redraws.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round loading gauge: a circle filled with a wavy water level up to the percent, and the
 * percent written in its middle.
 */
public class WaveLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private int percent;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        // Before layout the view has no size, so nothing is drawn.
        if (r <= 0) {
            return;
        }
        // The level runs from the circle's bottom at 0 percent to its top at 100; e.g. r = 100, cy
        // = 100 and 25 percent give 100 + 100 − 50 = 150.
        float cx = w / 2, cy = h / 2, level = cy + r - 2 * r * percent / 100f, amp = r / 10;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 20);
        paint.setColor(0xff3f9bf7);
        canvas.drawCircle(cx, cy, r, paint);
        // The water: a sine line at the level, closed along the bottom, cut to the circle.
        wave.reset();
        wave.moveTo(cx - r, level);
        // Steps of r / 20 give 40 segments spanning one sine period across the diameter.
        for (float x = 0; x <= 2 * r; x += r / 20) {
            wave.lineTo(cx - r + x, level + amp * (float) Math.sin(x / r * 2 * Math.PI));
        }
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(wave, paint);
        canvas.restore();
        paint.setColor(Color.BLACK);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Offsetting by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
