package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the JPush SDK (not served by any registry): no push service here; it keeps the alias
 * it is given (answering 0, success) and which screen is in the foreground.
 */
public class JPushInterface {
    private static boolean inited;
    private static String alias;
    private static String resumed;

    public static void init(Context context) {
        inited = true;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, alias, Collections.<String>emptySet());
    }

    public static void onResume(Context context) {
        resumed = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumed = null;
    }

    public static String getAlias() {
        return alias;
    }

    public static boolean isInited() {
        return inited;
    }

    /** The class name of the screen last resumed, or null once it paused. */
    public static String getResumed() {
        return resumed;
    }
}
