package com.zalmevex.yb.hhxy.view.bouncecircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The unread-count dot of a list row: a red circle with the count in it. Touches on it are handed
 * to the ClickListener, which lets the row drag the dot out into a BounceCircle.
 */
public class RoundNumber extends View {

    public static class ClickListener {
        public void onDown() {
        }

        public void onMove(float x, float y) {
        }

        public void onUp() {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Object message = "";
    private ClickListener clickListener;

    public RoundNumber(Context context) {
        this(context, null);
    }

    public RoundNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(Object message) {
        this.message = message;
        invalidate();
    }

    public Object getMessage() {
        return message;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        drawDot(canvas, paint, getWidth() / 2f, getHeight() / 2f, r, message);
    }

    /** Red circle of radius r at (x, y) with the message centred in white. */
    static void drawDot(Canvas canvas, Paint paint, float x, float y, float r, Object message) {
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(message), x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the list from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                clickListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                clickListener.onMove(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                clickListener.onUp();
                break;
        }
        return true;
    }
}
