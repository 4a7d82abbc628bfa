package com.zalmevex.yb.hhxy.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zalmevex.yb.hhxy.view.scrolllayout.content.ContentListView;

/**
 * A panel that slides up and down over the screen. Its content top rests at one of three places:
 * CLOSED at minOffset (pulled all the way up), OPENED at maxOffset, and, when exit is supported,
 * EXIT with only exitOffset pixels left showing at the bottom. A drag moves the panel; on release
 * it goes to the nearest place. While CLOSED, drags go to the associated list unless it is at its
 * top and the drag is downwards.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        CLOSED, OPENED, EXIT
    }

    public static class OnScrollChangedListener {
        /** Progress is 0 at OPENED and 1 at CLOSED, below 0 under OPENED. */
        public void onScrollProgressChanged(float currentProgress) {
        }

        public void onScrollFinished(Status currentStatus) {
        }

        public void onChildScroll(int top) {
        }
    }

    private int minOffset, maxOffset, exitOffset;
    private boolean enable = true, isSupportExit, allowHorizontalScroll;
    private Status status = Status.OPENED;
    private OnScrollChangedListener listener;
    private ContentListView listView;
    private final int touchSlop;
    private float downX, downY, lastY;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /** With true, sideways drags are left to the children. */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setAssociatedListView(ContentListView listView) {
        this.listView = listView;
    }

    public void setToOpen() {
        setTo(Status.OPENED);
    }

    public void setToExit() {
        setTo(Status.EXIT);
    }

    private void setTo(Status s) {
        status = s;
        if (getHeight() > 0) {
            moveTo(topOf(s));
        }
        if (listener != null) {
            listener.onScrollFinished(s);
        }
    }

    private int topOf(Status s) {
        return s == Status.CLOSED ? minOffset : s == Status.OPENED ? maxOffset : getHeight() - exitOffset;
    }

    private int top() {
        return -getScrollY();
    }

    private void moveTo(int top) {
        scrollTo(0, -top);
        if (listener != null) {
            listener.onChildScroll(top);
            listener.onScrollProgressChanged((maxOffset - top) / (float) (maxOffset - minOffset));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (top() != topOf(status)) {
            moveTo(topOf(status));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                if (Math.abs(dy) < touchSlop || allowHorizontalScroll && Math.abs(ev.getX() - downX) > Math.abs(dy)) {
                    return false;
                }
                if (top() <= minOffset && listView != null
                        && (dy < 0 || listView.canScrollVertically(-1))) {
                    return false;
                }
                lastY = y;
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                // Only touches on the panel itself, not above it.
                return y >= top();
            case MotionEvent.ACTION_MOVE:
                int lowest = isSupportExit ? getHeight() - exitOffset : maxOffset;
                moveTo(Math.max(minOffset, Math.min(lowest, top() + (int) (y - lastY))));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Status nearest = Status.CLOSED;
                for (Status s : Status.values()) {
                    if ((s != Status.EXIT || isSupportExit)
                            && Math.abs(topOf(s) - top()) < Math.abs(topOf(nearest) - top())) {
                        nearest = s;
                    }
                }
                setTo(nearest);
                return true;
        }
        return true;
    }
}
