package com.zalmevex.yb.hhxy.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down of the given layout, as wide as the view it belongs to. A touch outside closes it.
 */
public class MorePopWindow extends PopupWindow {

    private final View conentView;

    public MorePopWindow(Context context, View view, int layoutId) {
        conentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(conentView);
        setWidth(view.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public View getConentView() {
        return conentView;
    }

    /** Shows the window under parent, or closes it when it is showing. */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }
}
