/*
 * Draws a fixed-size circle with an arc whose ends and angle come from the caller's setters while
 * pulling, or from the time since start() while spinning. The setters only store values, which
 * show on the next draw; start and stop also request one. While running, draw asks for another
 * frame at its end, so the spin goes on by itself until stop clears the flag.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * A round refresh indicator: a filled circle with a coloured arc in it. While pulling, the arc is
 * set by setStartEndTrim / setProgressRotation with an arrow at its end; after start() the arc
 * spins, changing colour each turn, until stop().
 */
public class MaterialProgressDrawable extends Drawable {

    /**
     * Length of one spin turn and of each colour's stay while running.
     */
    private static final long TURN_MS = 1333;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final Path arrow = new Path();
    private final int size;
    private int backgroundColor, alpha = 255;
    /**
     * draw reads colors[0], so the array needs at least one entry.
     */
    private int[] colors = {0xff000000};
    /**
     * Trims are fractions of a full circle; rotation is in turns.
     */
    private float startTrim, endTrim, rotation, arrowScale;
    private boolean showArrow, running;
    private long startTime;

    public MaterialProgressDrawable(Context context, View parent) {
        // 40 dp in pixels, e.g. 80 px at density 2; it is both intrinsic sides.
        size = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    public void stop() {
        running = false;
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        showArrow = show;
    }

    public void setStartEndTrim(float start, float end) {
        startTrim = start;
        endTrim = end;
    }

    public void setArrowScale(float scale) {
        arrowScale = scale;
    }

    /** In turns: 1 is a full circle. */
    public void setProgressRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void draw(Canvas canvas) {
        float s = size, stroke = s / 16;
        int color = colors[0];
        float start = startTrim, end = endTrim, turn = rotation;
        if (running) {
            // Example: 3000 ms after start with three colours, 3000 / 1333 = 2 whole turns picks
            // colors[2], and 334 / 1333 ≈ 0.25 turn puts the arc's start at 90 degrees; a running
            // arc always spans three quarters.
            long t = SystemClock.uptimeMillis() - startTime;
            color = colors[(int) (t / TURN_MS % colors.length)];
            turn = t % TURN_MS / (float) TURN_MS;
            start = 0;
            end = 0.75f;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(s / 2, s / 2, s / 2, paint);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        arc.set(s / 4, s / 4, s * 3 / 4, s * 3 / 4);
        // Angles run clockwise from three o'clock; start 0.1, end 0.6 and rotation 0.25 give a
        // 180-degree sweep starting at 126 degrees.
        float startAngle = (start + turn) * 360, sweep = (end - start) * 360;
        canvas.drawArc(arc, startAngle, sweep, false, paint);
        if (showArrow && !running) {
            // A small triangle at the arc's end, pointing along it.
            canvas.save();
            // Rotating about the centre carries the arc's 0-degree point, (3s/4, s/2), to the
            // arc's end, where the triangle is built.
            canvas.rotate(startAngle + sweep, s / 2, s / 2);
            // Half-width of the triangle; a scale of 0 leaves it with no area.
            float a = stroke * 2 * arrowScale;
            arrow.reset();
            arrow.moveTo(s * 3 / 4 - a, s / 2);
            arrow.lineTo(s * 3 / 4 + a, s / 2);
            arrow.lineTo(s * 3 / 4, s / 2 + a);
            arrow.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
        if (running) {
            // Requesting the next frame from inside draw keeps the spin moving without a timer.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
