package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for jingchen's PullToRefreshLayout (a source-only widget): wraps one content view (its
 * first child, any scrolling view). Pulling down at the top shows the refresh view and, past its
 * height, asks the listener to refresh; pulling up at the bottom does the same for loading more.
 * refreshFinish / loadmoreFinish put it back at rest. Process listeners hear each stage with the
 * layout state (onFinish gets the result, SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0, FAIL = 1;
    public static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface OnPullProcessListener {
        void onPrepare(View v, int state);

        void onStart(View v, int state);

        void onHandling(View v, int state);

        void onPull(View v, float pullDistance, int state);

        void onFinish(View v, int result);
    }

    private View content, refreshView, loadmoreView;
    private OnPullListener pullListener;
    private OnPullProcessListener refreshProcess, loadmoreProcess;
    private boolean pullDownEnable = true, pullUpEnable = true, pulling;
    private int state = INIT;
    private float lastY, pullDownY, pullUpY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public View getPullableView() {
        return content;
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    public void setCustomRefreshView(View v) {
        refreshView = swap(refreshView, v);
    }

    public void setCustomLoadmoreView(View v) {
        loadmoreView = swap(loadmoreView, v);
    }

    private View swap(View old, View v) {
        removeView(old);
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return v;
    }

    public void setOnRefreshProcessListener(OnPullProcessListener l) {
        refreshProcess = l;
    }

    public void setOnLoadmoreProcessListener(OnPullProcessListener l) {
        loadmoreProcess = l;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void refreshFinish(int result) {
        finish(result);
    }

    public void loadmoreFinish(int result) {
        finish(result);
    }

    /**
     * The layout goes back to rest at once, with no animation; jingchen's layout first shows the
     * result in the header or footer for a moment and then slides it away.
     */
    private void finish(int result) {
        if (state == REFRESHING && refreshProcess != null) {
            refreshProcess.onFinish(refreshView, result);
        } else if (state == LOADING && loadmoreProcess != null) {
            loadmoreProcess.onFinish(loadmoreView, result);
        }
        state = INIT;
        pullDownY = pullUpY = 0;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger's travel is always halved here, however far the pull has gone,
                // whereas jingchen's layout resists more and more as the pull grows.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state == REFRESHING || state == LOADING || content == null) {
                    break;
                }
                boolean down = pullUpY == 0 && pullDownEnable && refreshView != null
                        && (pullDownY > 0 || dy > 0 && !content.canScrollVertically(-1));
                boolean up = !down && pullDownY == 0 && pullUpEnable && loadmoreView != null
                        && (pullUpY < 0 || dy < 0 && !content.canScrollVertically(1));
                if (!down && !up) {
                    break;
                }
                if (!pulling) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    OnPullProcessListener p = down ? refreshProcess : loadmoreProcess;
                    if (p != null) p.onPrepare(down ? refreshView : loadmoreView, state);
                }
                if (down) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    state = pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
                    if (refreshProcess != null) refreshProcess.onPull(refreshView, pullDownY, state);
                } else {
                    pullUpY = Math.min(0, pullUpY + dy);
                    state = -pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
                    if (loadmoreProcess != null) loadmoreProcess.onPull(loadmoreView, -pullUpY, state);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    break;
                }
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    pullDownY = refreshView.getMeasuredHeight();
                    start(refreshProcess, refreshView);
                    if (pullListener != null) pullListener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    pullUpY = -loadmoreView.getMeasuredHeight();
                    start(loadmoreProcess, loadmoreView);
                    if (pullListener != null) pullListener.onLoadMore(this);
                } else {
                    pullDownY = pullUpY = 0;
                }
                requestLayout();
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void start(OnPullProcessListener l, View v) {
        if (l != null) {
            l.onStart(v, state);
            l.onHandling(v, state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content == null) {
            return;
        }
        int y = (int) (pullDownY + pullUpY), h = content.getMeasuredHeight();
        if (refreshView != null) {
            refreshView.layout(0, y - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), y);
        }
        content.layout(0, y, content.getMeasuredWidth(), y + h);
        if (loadmoreView != null) {
            loadmoreView.layout(0, y + h, loadmoreView.getMeasuredWidth(), y + h + loadmoreView.getMeasuredHeight());
        }
    }
}
