/*
 * A GridView that measures its full height so every item shows when the grid sits inside another
 * scrolling container.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two bits
     * store the mode. With AT_MOST, the grid measures all of its rows instead of being clipped.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不限制高度，使全部条目都显示出来
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
