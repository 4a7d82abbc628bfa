package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (not served by any registry): no push service here, so starting it and
 * telling it which screen is in the foreground do nothing.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
