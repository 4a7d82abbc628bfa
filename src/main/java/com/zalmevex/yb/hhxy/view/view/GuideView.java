/*
 * Built only through Builder, which writes straight into a single GuideView. show() attaches it
 * over the activity's decor view and adds the hint view as a child the first time. onLayout finds
 * the target's position relative to this view, builds an even-odd path of the whole area plus the
 * hole, and places the hint. onDraw fills that path with bgColor, which leaves the hole clear.
 * Whether a guide was seen is kept in SharedPreferences under a key built from the target view's
 * id.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A first-time guide: a shade over the whole window with a hole over the target view (round for
 * CIRCULAR, else the target's rectangle) and a custom view (the hint) placed at the target's
 * right, above or below it. A tap on it calls the OnClickCallback (or hides it). After
 * showOnce(), show() no longer shows the guide for that target.
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

    public enum Direction {
        RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR
    }

    public static class OnClickCallback {
        public void onClickedGuideView() {
        }
    }

    private static final String PREFS = "guide_view";
    private View targetView, customGuideView;
    private int offsetX, offsetY, width, height, bgColor;
    private Direction direction;
    private MyShape shape;
    private OnClickCallback onClickCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Private so that instances come only from Builder; setWillNotDraw(false) is needed because
     * FrameLayout otherwise skips onDraw.
     */
    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setOnClickListener(this);
    }

    private String key() {
        // Built from the view id, so targets sharing an id, or all targets without one, share a
        // single seen flag.
        return "shown_" + targetView.getId();
    }

    public void show() {
        // Also returns while already attached, so repeated calls add the guide only once; the
        // context must be an Activity for the cast below.
        if (getContext().getSharedPreferences(PREFS, 0).getBoolean(key(), false) || getParent() != null) {
            return;
        }
        // The hint is added with the size given to setWidthHight only when it has no parent yet,
        // so showing again after hide() does not add it twice.
        if (customGuideView.getParent() == null) {
            addView(customGuideView, new LayoutParams(width, height));
        }
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Marks the guide of this target as seen, so that show() leaves it out from now on. */
    public void showOnce() {
        // Only this method sets the flag; show() never does, so the caller decides when the guide
        // counts as seen.
        getContext().getSharedPreferences(PREFS, 0).edit().putBoolean(key(), true).apply();
    }

    @Override
    public void onClick(View v) {
        if (onClickCallback != null) {
            // With a callback set, a tap does not hide the guide; the callback has to call hide()
            // itself.
            onClickCallback.onClickedGuideView();
        } else {
            hide();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] me = new int[2], target = new int[2];
        getLocationInWindow(me);
        targetView.getLocationInWindow(target);
        // Window positions are turned into positions inside this view: a target at (300, 500) with
        // this view at (0, 75) gives left 300 and top 425.
        int left = target[0] - me[0], top = target[1] - me[1];
        path.reset();
        // Even-odd filling leaves the part covered by both the full rectangle and the hole
        // unfilled, which makes the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, r - l, b - t, Path.Direction.CW);
        if (shape == MyShape.CIRCULAR) {
            // The radius is half the longer side, so a 120 by 80 target gets a circle of radius 60
            // around its centre.
            path.addCircle(left + targetView.getWidth() / 2f, top + targetView.getHeight() / 2f,
                    Math.max(targetView.getWidth(), targetView.getHeight()) / 2f, Path.Direction.CW);
        } else {
            path.addRect(left, top, left + targetView.getWidth(), top + targetView.getHeight(), Path.Direction.CW);
        }
        // The hint starts at the target's right edge plus offsetX. Example: left 300 and width 120
        // with offsetX 10 give x 430.
        int x = left + targetView.getWidth() + offsetX;
        // RIGHT_TOP puts the hint's bottom at the target's top; any other direction, including
        // none, puts its top at the target's bottom. Example: top 425 with a 200-high hint under
        // RIGHT_TOP gives y 225.
        int y = (direction == Direction.RIGHT_TOP ? top - customGuideView.getMeasuredHeight() : top + targetView.getHeight()) + offsetY;
        // Uses the hint's measured size from FrameLayout's measure pass, not the values passed to
        // setWidthHight directly.
        customGuideView.layout(x, y, x + customGuideView.getMeasuredWidth(), y + customGuideView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bgColor);
        // The Paint's default fill style fills the shaded area.
        canvas.drawPath(path, paint);
    }

    /**
     * Every setter writes into the same GuideView created with the builder, so build() returns
     * that one instance each time.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        /** Size of the custom guide view. */
        public Builder setWidthHight(int width, int height) {
            guideView.width = width;
            guideView.height = height;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        /**
         * show() and onLayout read targetView and customGuideView, so both must be set before
         * show() is called.
         */
        public GuideView build() {
            return guideView;
        }
    }
}
