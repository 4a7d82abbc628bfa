package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A switch: a rounded track, accent-coloured when checked, with a white knob at its right end when
 * checked and at its left end when not.
 */
public class SmoothMarkDrawerSwitch extends SmoothMarkDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track;

    public SmoothMarkDrawerSwitch(Context context, int mFrameWidth, int mFrameHeight) {
        super(context, mFrameWidth, mFrameHeight);
        track = new RectF(0, 0, mFrameWidth, mFrameHeight);
    }

    @Override
    public void draw(Canvas canvas, boolean checked) {
        float r = mFrameHeight / 2f;
        paint.setColor(checked ? MaterialColor.DefaultLight.colorAccent : MaterialColor.DefaultLight.colorPrimary);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? mFrameWidth - r : r, r, r * 0.8f, paint);
    }
}
