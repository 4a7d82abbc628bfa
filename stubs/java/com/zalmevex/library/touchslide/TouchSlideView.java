package com.zalmevex.library.touchslide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's touch-slide library: a bottom panel made of a drag handle and a container
 * that holds one fragment. Dragging the handle resizes the container between 0 and the maximum
 * height; on release it settles at the maximum, the content height or 0, and the listener hears of it.
 */
public class TouchSlideView extends LinearLayout {
    public static final int STATE_MAX = 1, STATE_NORMAL = 2, STATE_MIN = 3;
    private final View handle;
    private final FrameLayout container;
    private OnSlideListener listener;
    private Fragment fragment;
    private int maxHeight, contentHeight;
    private float downY;
    private int downHeight;

    public TouchSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        handle = new View(context);
        handle.setBackgroundColor(Color.LTGRAY);
        addView(handle, LayoutParams.MATCH_PARENT, (int) (16 * getResources().getDisplayMetrics().density));
        container = new FrameLayout(context);
        container.setId(ViewCompat.generateViewId());
        addView(container, LayoutParams.MATCH_PARENT, 0);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return drag(e);
            }
        });
    }

    private boolean drag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                downHeight = container.getLayoutParams().height;
                break;
            case MotionEvent.ACTION_MOVE:
                setHeight(Math.max(0, Math.min(maxHeight, downHeight + (int) (downY - e.getRawY()))));
                if (listener != null) {
                    listener.onSlide(fragment, stateOf(container.getLayoutParams().height));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = stateOf(container.getLayoutParams().height);
                setHeight(state == STATE_MAX ? maxHeight : state == STATE_NORMAL ? contentHeight : 0);
                if (listener != null) {
                    listener.onSlideEnd(fragment, state);
                }
                break;
        }
        return true;
    }

    /** The nearest resting state for a container height. */
    private int stateOf(int h) {
        return h > (contentHeight + maxHeight) / 2 ? STATE_MAX : h > contentHeight / 2 ? STATE_NORMAL : STATE_MIN;
    }

    private void setHeight(int h) {
        container.getLayoutParams().height = h;
        container.requestLayout();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** Shows fragment in the panel, in place of the one shown before. */
    public void setContentView(FragmentActivity activity, Fragment fragment) {
        this.fragment = fragment;
        activity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    public void removeContentView(FragmentActivity activity) {
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = null;
        }
    }

    public void setContentViewHeight(int height) {
        contentHeight = height;
        setHeight(height);
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    public void showTouchView() {
        handle.setVisibility(VISIBLE);
    }

    public void hideTouchView() {
        handle.setVisibility(GONE);
    }
}
