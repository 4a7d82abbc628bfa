package com.zalmevex.commons.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's commons library: short toasts (the plain, error, success and warning kinds
 * all show the message as given).
 */
public class ToastUtil {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortError(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showShortTrue(Context context, String msg) {
        showShort(context, msg);
    }

    public static void showShortWarn(Context context, String msg) {
        showShort(context, msg);
    }
}
