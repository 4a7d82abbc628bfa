package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK (not served by any registry): no share service here; it keeps the context
 * it was started with and logs the events it is given.
 */
public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void logDemoEvent(int event, Object data) {
        Log.i("ShareSDK", "event " + event + ": " + data);
    }
}
