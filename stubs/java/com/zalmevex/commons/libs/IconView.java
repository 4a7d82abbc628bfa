package com.zalmevex.commons.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the maker's commons library: a TextView for icon glyphs. No icon font is named by the app,
 * so its glyph strings are plain readable characters (values/strings.xml) shown in the default font.
 */
public class IconView extends TextView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
