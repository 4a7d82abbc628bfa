package com.zalmevex.yb.hhxy.view.bouncecircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An overlay over the message list that draws a dragged unread dot. down() pins the dot at its
 * place, move() follows the finger (screen coordinates) with a band back to the pin while the two
 * are close. up() puts the dot back when released near its place; released farther than
 * {@link #BREAK_RADII} radii away, the dot is dropped and the FinishListener is told.
 */
public class BounceCircle extends View {

    public static class FinishListener {
        public void onFinish() {
        }
    }

    private static final int BREAK_RADII = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private float radius, startX, startY, x, y;
    private Object message;
    private boolean broken;
    private RoundNumber orginView;
    private FinishListener finishListener;

    public BounceCircle(Context context) {
        this(context, null);
    }

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOrginView(RoundNumber orginView) {
        this.orginView = orginView;
    }

    /** Pins a dot of the given radius at the screen point (x, y). */
    public void down(int radius, int x, int y, Object message) {
        getLocationOnScreen(location);
        this.radius = radius;
        this.message = message;
        startX = this.x = x - location[0];
        startY = this.y = y - location[1];
        broken = false;
        invalidate();
    }

    public void move(float x, float y) {
        this.x = x - location[0];
        this.y = y - location[1];
        if (distance() > BREAK_RADII * radius) {
            broken = true;
        }
        invalidate();
    }

    public void up() {
        setVisibility(View.GONE);
        if (distance() > BREAK_RADII * radius) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else if (orginView != null) {
            orginView.setVisibility(View.VISIBLE);
        }
    }

    private float distance() {
        return (float) Math.hypot(x - startX, y - startY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (message == null) {
            return;
        }
        if (!broken) {
            // The pinned dot shrinks as the finger moves away; a band joins it to the finger.
            float r = radius * (1 - distance() / (BREAK_RADII * radius)) + 1;
            paint.setColor(Color.RED);
            paint.setStrokeWidth(r);
            canvas.drawCircle(startX, startY, r, paint);
            canvas.drawLine(startX, startY, x, y, paint);
        }
        RoundNumber.drawDot(canvas, paint, x, y, radius, message);
    }
}
