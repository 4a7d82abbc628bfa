/*
 * A ListView that passes every scroll event on to any number of listeners. It keeps a load-more
 * footer visible only when the rows do not all fit, toggles an optional top shadow view, and
 * reports through MyPullUpListViewCallBack when scrolling settles away from the first row. The
 * constructors install one composite listener on the base class, so every later
 * setOnScrollListener call joins that composite, including the view's own registration. When
 * attached, the view registers itself with the nearest ScrollLayout ancestor.
 */
package com.zalmevex.yb.hhxy.view.scrolllayout.content;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The only listener ever handed to the base ListView; all other listeners, this view included,
     * receive their events through it.
     */
    private final CompositeScrollListener compositeScrollListener = new CompositeScrollListener();

    private boolean showShadow = false;
    private View shadowView;
    private View footerView = null;
    private Context context;
    private MyPullUpListViewCallBack myPullUpListViewCallBack;
    /**
     * 当前顶部可见Item位置
     */
    private int firstVisibleItem;


    public ContentListView(Context context) {
        super(context);
        // Must run before initListView: the overridden setOnScrollListener only adds to the
        // composite, so without this line no listener, including this view, would receive events.
        super.setOnScrollListener(compositeScrollListener);
        this.context = context;
        initListView();
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(compositeScrollListener);
        this.context = context;
        initListView();
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(compositeScrollListener);
        this.context = context;
        initListView();
    }

    /**
     * Registers an extra listener alongside the existing ones; null and an instance already
     * registered (compared by identity) are ignored, and a call from any thread other than the
     * main one throws IllegalStateException.
     */
    public void addOnScrollListener(OnScrollListener l) {
        throwIfNotOnMainThread();
        compositeScrollListener.addOnScrollListener(l);
    }
    private void hideTopShadow() {
        if (shadowView == null || shadowView.getVisibility() == View.GONE) {
            return;
        }
        shadowView.setVisibility(View.GONE);
    }

    private void initListView() {
        // Goes through the overridden setOnScrollListener, so this view becomes an entry in the
        // composite instead of replacing it.
        setOnScrollListener(this);
        setFooterDividersEnabled(false);
    }

    private void showTopShadow() {
        if (shadowView == null || shadowView.getVisibility() == View.VISIBLE) {
            return;
        }
        shadowView.setVisibility(View.VISIBLE);
    }

    private void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }
    /**
     * 滚动到底 加载图标
     */
    public void initBottomView() {
        // The footer is inflated once and the same instance is reused by later calls.
        if (footerView == null) {
            footerView = LayoutInflater.from(this.context).inflate(R.layout.listview_loadbar, null);

        }
        addFooterView(footerView);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Walks up the parent chain and stops at the first ScrollLayout, handing it this list; if
        // no ancestor is a ScrollLayout, nothing is registered.
        ViewParent parent = getParent();
        if (parent != null) {
            do {
                if (parent instanceof ScrollLayout) {
                    ScrollLayout scrollableLayout = (ScrollLayout) parent;
                    scrollableLayout.setAssociatedListView(this);
                    break;
                }
                parent = parent.getParent();
            } while (parent != null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onScrollStateChanged, which only receives the scroll state.
        this.firstVisibleItem=firstVisibleItem;
        if(footerView!=null){
            // When all rows fit on screen there is nothing further to load: 6 visible of 6 total
            // hides the footer, while 6 of 20 shows it.
            if(visibleItemCount==totalItemCount){
                this.footerView.setVisibility(View.GONE);
            }else{
                this.footerView.setVisibility(View.VISIBLE);
            }
        }
    }


    // 滚动停止且不在顶部时回调
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Fires only when the list comes to rest with a row other than the first at the
                // top; setMyPullUpListViewCallBack has to be called before the list can settle
                // away from the top.
                if (firstVisibleItem != 0) {
                    myPullUpListViewCallBack.scrollBottomState();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;

        }
    }

    /**
     * Ignores null and listeners that were never added; like adding, it is allowed only on the
     * main thread.
     */
    public void removeOnScrollListener(OnScrollListener l) {
        throwIfNotOnMainThread();
        compositeScrollListener.removeOnScrollListener(l);
    }


    public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack myPullUpListViewCallBack) {
        this.myPullUpListViewCallBack = myPullUpListViewCallBack;
    }

    /**
     * Adds the listener to the composite scroll listener instead of replacing the current one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        addOnScrollListener(l);
    }
    /**
     * when to show the shadow under header view
     *
     * @param shadow
     */
    public void setTopShadowView(View shadow) {
        // A null shadow is ignored and no listener is added.
        if (shadow == null) {
            return;
        }
        shadowView = shadow;
        // Each call registers a new listener instance, so the shadow rule runs on every scroll
        // event from then on.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                View itemView = view.getChildAt(0);
                if (itemView == null) {
                    return;
                }
                // The shadow is hidden only while the first row sits flush with the top; any
                // scroll away shows it, and showShadow stops showTopShadow from being called again
                // on every event while it stays shown.
                if (firstVisibleItem == 0 && itemView.getTop() == 0) {
                    showShadow = false;
                    hideTopShadow();
                } else if (!showShadow) {
                    showShadow = true;
                    showTopShadow();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }
    public interface MyPullUpListViewCallBack {
        // 滚动到底部
        void scrollBottomState();
    }
    /**
     * Passes each event to every registered listener, in the order they were added.
     */
    private class CompositeScrollListener implements OnScrollListener {

        /**
         * Holds each listener at most once, by identity.
         */
        private final List<OnScrollListener> scrollListenerList = new ArrayList<OnScrollListener>();

        public void addOnScrollListener(OnScrollListener l) {
            if (l == null) {
                return;
            }
            for (OnScrollListener scrollListener : scrollListenerList) {
                if (l == scrollListener) {
                    return;
                }
            }
            scrollListenerList.add(l);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Iterates over a copy so a listener can add or remove listeners during the callback
            // without a ConcurrentModificationException.
            final List<OnScrollListener> list = new ArrayList<OnScrollListener>(scrollListenerList);
            for (OnScrollListener scrollListener : list) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            final List<OnScrollListener> list = new ArrayList<OnScrollListener>(scrollListenerList);
            for (OnScrollListener scrollListener : list) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        public void removeOnScrollListener(OnScrollListener l) {
            if (l == null) {
                return;
            }
            for (OnScrollListener scrollListener : scrollListenerList) {
                if (l == scrollListener) {
                    // Removing inside the for-each works only because the method returns at once,
                    // before the iterator advances.
                    scrollListenerList.remove(scrollListener);
                    return;
                }
            }
        }
    }
}
