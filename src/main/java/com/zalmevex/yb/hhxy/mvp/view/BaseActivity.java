/*
 * Base Activity that places each subclass's layout inside a shared frame with a toolbar and a
 * tinted status bar, then calls the subclass's initView and initData. onCreate fixes the order.
 * The themed mContext is created before the child layout is inflated with it, and the toolbar is
 * set up before subclass code runs, so the toolbar helpers work from initView onward.
 */
package com.zalmevex.yb.hhxy.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;

/***
 * 所有Activity的基类
 ***/

public abstract class BaseActivity extends AppCompatActivity implements ViewInit, ViewInterface {
    private View mView;
    private LinearLayout mLinearLayout;
    protected Handler mHandler = new Handler();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView btnBack;

    private void initMView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.base_linear_layout);
        mLinearLayout.setFitsSystemWindows(true);
        // Inflated with no parent and then added to base_linear_layout, which base_activity_layout
        // must contain; mContext must already be set.
        mView = View.inflate(mContext, getLayout(), null);
        mLinearLayout.addView(mView);
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.left);
        // The title text is cleared because titles are shown in toolbarTitle instead, which is
        // where setTitle writes.
        toolbar.setTitle("");
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected Context mContext;

    @Override
    public Context getContext() {
        // Returns a fresh themed wrapper on every call rather than mContext.
        return new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
    }

    @Override
    public Handler getHanler() {
        return mHandler;
    }

    @Override
    public Activity getActivtiy() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the zoom animations for this activity's opening transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomou);
        super.onCreate(savedInstanceState);
        mContext = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
        setContentView(R.layout.base_activity_layout);
        StatusBarCompat.compat(this, getResources().getColor(R.color.base_color));
        initMView();
        initToolBar();
        initView();
        initData();
    }

    public void setToolBarTitleColor(int color) {
        toolbarTitle.setTextColor(getResources().getColor(color));
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
    }

    /**
     * Hides the title text and appends the view to the toolbar; calling it twice adds two views.
     */
    public void setToolbarContentView(View view) {
        toolbarTitle.setVisibility(View.GONE);
        toolbar.addView(view);
    }
}
