/*
 * TextView that always reports having focus, because TextView scrolls marquee text only while
 * focused or selected; this lets marquee text scroll even when another view holds focus.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
