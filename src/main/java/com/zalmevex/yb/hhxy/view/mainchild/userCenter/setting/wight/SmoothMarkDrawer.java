package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws the mark of a SmoothCompoundButton into a frame of the given size.
 */
public abstract class SmoothMarkDrawer {

    protected final int mFrameWidth;
    protected final int mFrameHeight;

    public SmoothMarkDrawer(Context context, int mFrameWidth, int mFrameHeight) {
        this.mFrameWidth = mFrameWidth;
        this.mFrameHeight = mFrameHeight;
    }

    public abstract void draw(Canvas canvas, boolean checked);
}
