package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The warn, true and error variants show the same plain text.
 */
public class ToastUtil {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortWarn(Context context, String text) {
        showShort(context, text);
    }

    public static void showShortTrue(Context context, String text) {
        showShort(context, text);
    }

    public static void showShortError(Context context, String text) {
        showShort(context, text);
    }
}
