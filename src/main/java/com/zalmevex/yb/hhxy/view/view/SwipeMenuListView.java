/*
 * A ListView whose touch interception tells horizontal swipes apart from vertical scrolls, so
 * horizontal gestures reach the rows. On a down event it records the start point. Move, up and
 * cancel events go through handleUnDown, which clears the interception result when the horizontal
 * distance passes the touch slop or when both distances stay below it. Multi-touch is always
 * intercepted, and move events ask the parent not to intercept.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * 侧滑菜单
 */
public class SwipeMenuListView extends ListView {
    protected ViewConfiguration mViewConfig;
    private int mDownX;
    private int mDownY;
    /**
     * Interception logic below runs only while this is true.
     */
    private boolean isInterceptTouchEvent = true;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewConfig = ViewConfiguration.get(getContext());
    }

    /**
     * 非down事件的判断，抬起和移动
     *
     * @param x
     * @param y
     * @param isInter
     */
    private boolean handleUnDown(int x, int y, boolean isInter) {
        // With a slop of 8: deltaX 20 returns false, deltaX 3 with deltaY 5 returns false, and
        // deltaX 3 with deltaY 30 keeps the incoming result.
        boolean result = isInter;
        int deltaX = mDownX - x;
        int deltaY = mDownY - y;
        if (Math.abs(deltaX) > mViewConfig.getScaledTouchSlop()) {
            result = false;
        }
        //横纵移动距离都未超过阈值时不拦截
        if (Math.abs(deltaY) < mViewConfig.getScaledTouchSlop() &&
                Math.abs(deltaX) < mViewConfig.getScaledTouchSlop()) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);//父类对于此事件处理后的返回值
        if (isInterceptTouchEvent) {//如果设置为可以拦截事件
            // Any event with more than one pointer is taken by the list itself.
            if (ev.getPointerCount() > 1) {
                result = true;
            } else {
                int action = ev.getAction();
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                ViewParent parent;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Start point used for the distances in handleUnDown.
                        mDownX = x;
                        mDownY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        result = handleUnDown(x, y, result);
                        Log.i("info", "ACTION_MOVE==" + result);
                        // Keeps an enclosing scrolling parent from taking the gesture once it has
                        // started moving.
                        parent = getParent();//屏蔽父布局事件
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        result = handleUnDown(x, y, result);
                        Log.i("info", "ACTION_UP==" + result);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        result = handleUnDown(x, y, result);
                        Log.i("info", "ACTION_CANCEL==" + result);
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        }
        return super.onTouchEvent(event);
    }
}
