package com.zalmevex.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the maker's commons library: one message dialog at a time, whose "重试" button runs the
 * given listener and whose "退出" button finishes the activity.
 */
public class DialogUtils {
    private static Dialog dialog;

    public static void showDialogWithFinish(final Activity activity, String msg, final View.OnClickListener listener) {
        dismissDialog();
        dialog = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClick(((AlertDialog) d).getButton(which));
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
