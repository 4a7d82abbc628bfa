package com.flyco.dialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Stand-in for FlycoDialog (not served by any registry): a title, a message and a left and a right
 * button, over Android's AlertDialog. Buttons do not close it by themselves; their listeners (which
 * may be set after show()) do.
 */
public class NormalDialog {
    private final Context context;
    private String title, content, leftText = "取消", rightText = "确定";
    private OnBtnClickL left, right;
    private AlertDialog dialog;

    public NormalDialog(Context context) {
        this.context = context;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnText(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        this.left = left;
        this.right = right;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(leftText, null).setPositiveButton(rightText, null).show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (left != null) left.onBtnClick();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (right != null) right.onBtnClick();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
