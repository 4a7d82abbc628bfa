package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location sample service: there is no Baidu service here. Once started it
 * reports the position given by {@link #setTestLocation} (WGS-84, reported in the option's coordinate
 * type, gcj02 by default) to its listeners on the main thread, every scan span (once when 0); with no
 * position given it reports {@link BDLocation#TypeCriteriaException}, i.e. no fix.
 */
public class LocationService {
    private static volatile double[] testLocation;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = fix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationService(Context context) {
    }

    /** The position (WGS-84 degrees) every client reports from now on, until clearTestLocation(). */
    public static void setTestLocation(double latitude, double longitude) {
        testLocation = new double[]{latitude, longitude};
    }

    public static void clearTestLocation() {
        testLocation = null;
    }

    private BDLocation fix() {
        double[] t = testLocation;
        if (t == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, 0, 0);
        }
        Gps g = "gcj02".equalsIgnoreCase(option.getCoorType()) ? CoordinateTransformUtil.gps84_To_Gcj02(t[0], t[1])
                : new Gps(t[0], t[1]);
        return new BDLocation(BDLocation.TypeGpsLocation, g.getWgLat(), g.getWgLon(), 10f, 0f, 0f);
    }

    public boolean registerListener(BDLocationListener listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean setLocationOption(LocationClientOption option) {
        this.option = option;
        return true;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
