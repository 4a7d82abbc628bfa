package com.zalmevex.bluetooth.ibeacon;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the beacon library's indoor positioning: there is no radio here, the position is the
 * one a setting or test gives with setTestLocation, heard with BeaconSearch's test beacons.
 * startRealLocation reports on the main thread every response time (1000 ms unless set): the map key
 * when it changes, then the result; with no position, onGetBeaconLocationError(ERROR_NO_POSITION).
 * While it runs it also reports Bluetooth being switched off (ERROR_BLUETOOTH_OFF), if it has a context.
 */
public class BeaconLocation {
    public static final int ERROR_NO_POSITION = 1, ERROR_BLUETOOTH_OFF = 2;

    public interface BeaconLocationCallback {
        void onGetBeaconLocationError(int error);

        void onGetBeaconLocationMapKey(String mapKey);

        void onGetBeaconLocationResult(BeaconLocationResult result, List<iBeaconClass.iBeacon> beacons);
    }

    public static class BeaconLocationResult {
        public double longitude, latitude;
        public float speed, angle;
        /** Data key of the floor, e.g. "100010". */
        public String key;
    }

    private static final BeaconLocation instance = new BeaconLocation();
    private static Context context;
    private static volatile BeaconLocationResult position;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BeaconLocationCallback> listeners = new CopyOnWriteArrayList<BeaconLocationCallback>();
    private int span = 1000;
    private String lastKey;
    private BroadcastReceiver receiver;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, span);
            BeaconLocationResult r = position;
            boolean newKey = r != null && !r.key.equals(lastKey);
            if (r != null) {
                lastKey = r.key;
            }
            for (BeaconLocationCallback l : listeners) {
                if (r == null) {
                    l.onGetBeaconLocationError(ERROR_NO_POSITION);
                    continue;
                }
                if (newKey) {
                    l.onGetBeaconLocationMapKey(r.key);
                }
                l.onGetBeaconLocationResult(r, new ArrayList<iBeaconClass.iBeacon>(BeaconSearch.getBeaconsInRange()));
            }
        }
    };

    /** The position from now on (null: none); key must be set. */
    public static void setTestLocation(BeaconLocationResult result) {
        position = result;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static BeaconLocation getInstance() {
        return instance;
    }

    public void addListener(BeaconLocationCallback l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(BeaconLocationCallback l) {
        listeners.remove(l);
    }

    /** Interval between results in ms. */
    public void setRealLocationResponseTime(int ms) {
        span = ms;
    }

    public void startRealLocation() {
        handler.removeCallbacks(tick);
        lastKey = null;
        handler.postDelayed(tick, span);
        if (receiver == null && context != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        for (BeaconLocationCallback l : listeners) {
                            l.onGetBeaconLocationError(ERROR_BLUETOOTH_OFF);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
    }

    /** Stops for good: no more results, no listeners. */
    public void killBeaconLocationThread() {
        stopLocation();
        listeners.clear();
    }

    public void unregisterBluetoothBroadcastReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
