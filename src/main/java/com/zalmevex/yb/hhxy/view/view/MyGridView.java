/*
 * GridView that measures its height against a nearly unbounded AT_MOST limit, so it reports the
 * height of all its rows instead of scrolling inside a fixed height.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }


    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec,
     * which leaves the top two bits for the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有条目全部展开
        super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
