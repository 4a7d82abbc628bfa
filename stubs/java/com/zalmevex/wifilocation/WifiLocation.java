package com.zalmevex.wifilocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's Wi-Fi positioning: there is no radio here, the position is the one a
 * setting or test gives with setTestLocation. startLocation reports on the main thread every 2000 ms:
 * the map key when it changes, then the result; with no position, onGetWifiLocationError(ERROR_NO_POSITION).
 * While it runs it also reports Wi-Fi being switched off (ERROR_WIFI_OFF), if it has a context.
 */
public class WifiLocation {
    public static final int ERROR_NO_POSITION = 1, ERROR_WIFI_OFF = 2;
    private static final int SPAN = 2000;

    public interface WifiLocationCallback {
        void onGetWifiLocationError(int error);

        void onGetWifiLocationMapKey(String mapKey);

        void onGetWifiLocationResult(WifiLocationResult result);
    }

    public static class WifiLocationResult {
        public double longitude, latitude;
        public float speed, angle;
        /** Data key of the floor, e.g. "100010". */
        public String key;
    }

    private static final WifiLocation instance = new WifiLocation();
    private static Context context;
    private static volatile WifiLocationResult position;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WifiLocationCallback> listeners = new CopyOnWriteArrayList<WifiLocationCallback>();
    private String lastKey;
    private BroadcastReceiver receiver;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, SPAN);
            WifiLocationResult r = position;
            boolean newKey = r != null && !r.key.equals(lastKey);
            if (r != null) {
                lastKey = r.key;
            }
            for (WifiLocationCallback l : listeners) {
                if (r == null) {
                    l.onGetWifiLocationError(ERROR_NO_POSITION);
                    continue;
                }
                if (newKey) {
                    l.onGetWifiLocationMapKey(r.key);
                }
                l.onGetWifiLocationResult(r);
            }
        }
    };

    /** The position from now on (null: none); key must be set. */
    public static void setTestLocation(WifiLocationResult result) {
        position = result;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static WifiLocation getInstance() {
        return instance;
    }

    public void addListener(WifiLocationCallback l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(WifiLocationCallback l) {
        listeners.remove(l);
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        lastKey = null;
        handler.postDelayed(tick, SPAN);
        if (receiver == null && context != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_DISABLED) {
                        for (WifiLocationCallback l : listeners) {
                            l.onGetWifiLocationError(ERROR_WIFI_OFF);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
    }

    /** Stops for good: no more results, no listeners. */
    public void killWifiLocationThread() {
        stopLocation();
        listeners.clear();
    }

    public void unregisterWifiBroadcastReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
