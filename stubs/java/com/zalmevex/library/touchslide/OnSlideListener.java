package com.zalmevex.library.touchslide;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the maker's touch-slide library: slides of a {@link TouchSlideView}. States:
 * {@link TouchSlideView#STATE_MAX} (opened to the maximum height), {@link TouchSlideView#STATE_NORMAL}
 * (the content height) and {@link TouchSlideView#STATE_MIN} (only the handle).
 */
public interface OnSlideListener {
    /** While dragging; state is the one the panel would settle in. */
    void onSlide(Fragment fragment, int state);

    /** After the finger is lifted and the panel has settled. */
    void onSlideEnd(Fragment fragment, int state);
}
