package com.zalmevex.bluetooth.ibeacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the beacon library's scanner: there is no radio here, the beacons in range are the
 * ones a setting or test gives with setTestBeacons. startBeaconSearch scans in rounds of the search
 * span (3000 ms unless set), on the main thread: after each round every listener gets the beacons in
 * range, or onGetBeaconSearchError(ERROR_NOTHING_FOUND, ...) when there are none, until
 * stopBeaconSearch.
 */
public class BeaconSearch {
    public static final int ERROR_NOTHING_FOUND = 1;

    public interface BeaconSearchCallback {
        void onGetBeaconSeaarchResult(ArrayList<iBeaconClass.iBeacon> beacons);

        void onGetBeaconSearchError(int errorCode, String message);
    }

    private static volatile List<iBeaconClass.iBeacon> inRange = new ArrayList<iBeaconClass.iBeacon>();
    private static Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BeaconSearchCallback> listeners = new CopyOnWriteArrayList<BeaconSearchCallback>();
    private int span = 3000;
    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, span);
            for (BeaconSearchCallback l : listeners) {
                if (inRange.isEmpty()) {
                    l.onGetBeaconSearchError(ERROR_NOTHING_FOUND, "no beacon in range");
                } else {
                    l.onGetBeaconSeaarchResult(new ArrayList<iBeaconClass.iBeacon>(inRange));
                }
            }
        }
    };

    /** The beacons in range from now on (null: none). */
    public static void setTestBeacons(List<iBeaconClass.iBeacon> beacons) {
        inRange = beacons == null ? new ArrayList<iBeaconClass.iBeacon>() : new ArrayList<iBeaconClass.iBeacon>(beacons);
    }

    static List<iBeaconClass.iBeacon> getBeaconsInRange() {
        return inRange;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public void addListener(BeaconSearchCallback l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(BeaconSearchCallback l) {
        listeners.remove(l);
    }

    /** Length of one scan round in ms. */
    public void setSearchSpanTime(int ms) {
        span = ms;
    }

    public void startBeaconSearch() {
        handler.removeCallbacks(round);
        handler.postDelayed(round, span);
    }

    public void stopBeaconSearch() {
        handler.removeCallbacks(round);
    }
}
