/*
 * Compound button that swaps a location icon for a spinning loading view. init inflates the layout
 * into this frame and prepares a rotation animator that turns the loading view from 0 to 360
 * degrees each second, repeating forever, but does not start it. showProgress hides the icon,
 * shows the spinner and its background, and starts the rotation. hideProgress shows the icon
 * again, hides both and stops the rotation.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevex.yb.hhxy.R;

public class LocationButton extends FrameLayout {
    private View location;
    private View loading;
    private View loadBackgroud;
    ValueAnimator animator;


    public LocationButton(Context context) {
        super(context);
        init();
    }

    public LocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.location_button_layout,this);
        location = findViewById(R.id.map_location);
        loading = findViewById(R.id.map_loading);
        loadBackgroud = findViewById(R.id.map_loading_bg);
        animator = ValueAnimator.ofInt(0,360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loading.setRotation((Integer)animation.getAnimatedValue());
            }
        });
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void hideProgress() {
        location.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        loadBackgroud.setVisibility(GONE);
        // Cancel runs only while the animator is running, so hideProgress can be called when no
        // progress is shown.
        if(animator.isRunning()){
            animator.cancel();
        }

    }

    public void showProgress() {
        location.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        loadBackgroud.setVisibility(VISIBLE);
        animator.start();
    }
}
