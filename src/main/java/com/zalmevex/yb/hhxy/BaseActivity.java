/*
 * Builds a shared screen frame that subclasses fill in. onCreate inflates the base layout, looks
 * up the title bar, its two buttons, the tip strip and the content container, and fills the title
 * from the activity's label. A subclass must call super.onCreate before setContentLayout or any of
 * the button and tip helpers, because every view field is assigned only there and those helpers do
 * not check for null. Later setTitle calls reach the title view through onTitleChanged.
 */
package com.zalmevex.yb.hhxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the app's screens: a title bar (back button on the left, the activity's title, an
 * optional button on the right), a tip strip under it, and the screen's own layout below.
 */
public class BaseActivity extends FragmentActivity {
    private View titleBar;
    private TextView btnLeft;
    private TextView titleView;
    private ImageView btnRight;
    private TextView tipView;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass calling setContentView afterwards would replace this whole frame, title bar
        // included; setContentLayout fills only the content area.
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        btnLeft = (TextView) findViewById(R.id.base_btn_left);
        titleView = (TextView) findViewById(R.id.base_title);
        btnRight = (ImageView) findViewById(R.id.base_btn_right);
        tipView = (TextView) findViewById(R.id.base_tip);
        content = (FrameLayout) findViewById(R.id.base_content);
        titleView.setText(getTitle());
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button only closes this activity, returning to whatever is below it on
                // the back stack.
                finish();
            }
        });
    }

    /**
     * Puts the screen's layout under the title bar.
     */
    public void setContentLayout(int layoutId) {
        // Clearing first makes a second call replace the screen's layout instead of stacking
        // another one on top.
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, content, true);
    }

    /**
     * As setContentLayout(int), on a background of the given color resource.
     */
    public void setContentLayout(int layoutId, int colorId) {
        setContentLayout(layoutId);
        content.setBackgroundColor(getResources().getColor(colorId));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title change that arrives before onCreate has found the views would otherwise
        // dereference null; onCreate then applies getTitle itself.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public View getbtn_left() {
        return btnLeft;
    }

    public View getbtn_right() {
        return btnRight;
    }

    public void setbtn_rightRes(int resId) {
        btnRight.setImageResource(resId);
    }

    public void visibleBtn_right() {
        btnRight.setVisibility(View.VISIBLE);
    }

    public void hideTitleView() {
        // GONE, not INVISIBLE, so the bar stops taking space and the content moves up.
        titleBar.setVisibility(View.GONE);
    }

    public void showTipLayout() {
        tipView.setVisibility(View.VISIBLE);
    }

    public void missTipLayout() {
        tipView.setVisibility(View.GONE);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }
}
