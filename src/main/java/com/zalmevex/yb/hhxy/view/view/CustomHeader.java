/*
 * A pull-to-refresh header view that draws a Material-style progress drawable, centered
 * horizontally with 10dp padding above and below. PullToRefreshLayout drives it through callbacks.
 * onPull maps the pull distance to the drawable's alpha, arc trim, arrow scale and rotation;
 * onHandling restarts the spin at full opacity; onPrepare and onFinish stop it.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

import org.xutils.common.util.DensityUtil;

/**
 * 自定义下拉刷新HEAD
 */
public class CustomHeader extends View implements PullToRefreshLayout.OnPullProcessListener  {
    private MaterialProgressDrawable mDrawable;
    private float mScale = 1f;
    private int[] colors = {        Color.BLUE,
            0xffff7f00,
            Color.GREEN,
            Color.CYAN,
            Color.RED,
            0xff8b00ff,
            Color.YELLOW};
    private static final int CIRCLE_BG_LIGHT = -328966;

    public CustomHeader(Context context) {
        super(context);
        initView();
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.mDrawable = new  MaterialProgressDrawable(getContext(), this);
        this.mDrawable.setBackgroundColor(Color.WHITE);
        this.mDrawable.setColorSchemeColors(colors);
        // With this view as its callback, the drawable's animation frames reach invalidateDrawable
        // and trigger a redraw.
        this.mDrawable.setCallback(this);
        int padding = DensityUtil.dip2px(10.0F);
        setPadding(0, padding, 0, padding);
        this.mDrawable.start();

    }

    public void invalidateDrawable(Drawable drawable) {
        // Only this view's own drawable forces a full invalidate; other drawables get the default
        // handling.
        if (drawable == this.mDrawable)
            invalidate();
        else
            super.invalidateDrawable(drawable);
    }

    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        Rect bounds = this.mDrawable.getBounds();
        // Centers the drawable horizontally: a width of 300 and an intrinsic width of 80 shift it
        // by 110 plus the left padding, and the top padding sets the vertical offset.
        canvas.translate(getPaddingLeft() + (getMeasuredWidth() - this.mDrawable.getIntrinsicWidth()) / 2, getPaddingTop());
        canvas.scale(this.mScale, this.mScale, bounds.exactCenterX(), bounds.exactCenterY());
        this.mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
    /** 结束头图标动画 */
    public void onFinish(View view, int state) {
        this.mDrawable.stop();
        Log.i("info", "onHandling==");
    }
    /** 开始头图标动画 */
    public void onHandling(View view, int state) {
        Log.i("info", "onHandling==");
        // Opacity is reset to full because onPull may have left the drawable faded.
        this.mDrawable.setAlpha(255);
        this.mDrawable.start();

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = this.mDrawable.getIntrinsicHeight();
        // Bounds are a square the size of the intrinsic height at the origin; onDraw moves it into
        // place with translate.
        this.mDrawable.setBounds(0, 0, size, size);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is forced to the drawable's intrinsic height
        // plus both paddings.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.mDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY));
    }
/** 重置头图标动画 */
    public void onPrepare(View view, int state) {
        Log.i("info", "onHandling==");
        this.mDrawable.stop();
    }
    /** 下拉时改变头图标显示 */
    public void onPull(View view, float pullDistance, int state) {
        int height = getHeight();
        // The fraction of the pull within one header height, wrapping at each full height: with a
        // height of 100, a pull of 150 gives 0.5, so alpha is 127, trim end 0.4, arrow scale 0.5
        // and rotation 0.475.
        float offset = Math.abs(pullDistance % height / height);
        Log.i("info", "offset==" + offset);
        this.mDrawable.setAlpha((int) (255.0F * offset));
        this.mDrawable.showArrow(true);
        float strokeStart = offset * 0.8F;
        Log.i("info", "strokeStart==" + strokeStart);
        this.mDrawable.setStartEndTrim(0.0F, Math.min(0.8F, strokeStart));
        this.mDrawable.setArrowScale(Math.min(1.0F, offset));
        float rotation = (offset * 2.0F + (-0.25F + 0.4F * offset)) * 0.5F;
        Log.i("info", "rotation==" + rotation);
        this.mDrawable.setProgressRotation(rotation);
        invalidate();
    }

    public void onStart(View view, int state) {
        Log.i("info", "onHandling==");
    }

    public void setColorSchemeColors(int[] colorSchemeColors) {
        this.mDrawable.setColorSchemeColors(colorSchemeColors);
        invalidate();
    }
}
