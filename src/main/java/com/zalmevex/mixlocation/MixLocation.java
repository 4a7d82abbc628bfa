/*
 * Combines three position sources (Bluetooth beacons, Wi-Fi and the Baidu location service) into
 * one stream of results, map keys and errors for registered MixLocationCallback listeners. Each
 * source callback packs its payload and its LocationWay into a two-element list and posts it to a
 * main-looper Handler, so per-source state and listener calls are handled on the main thread.
 * There, a result refreshes the per-source LocationState, and a priority picks which source may
 * pass: Bluetooth if Normal, else Wi-Fi if Normal, else any source. An error marks its source
 * Unable, and once every source is Unable or Unuse the three error codes are reported together.
 * setContext must run before the first getInstance, because the singleton's constructor builds the
 * Baidu LocationService only when a context is already stored.
 */
package com.zalmevex.mixlocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.CoordinateTransformUtil;
import com.baidu.location.service.Gps;
import com.baidu.location.service.LocationService;
import com.zalmevex.bluetooth.ibeacon.BeaconLocation;
import com.zalmevex.bluetooth.ibeacon.LocationFileHelper;
import com.zalmevex.bluetooth.ibeacon.iBeaconClass;
import com.zalmevex.wifilocation.WifiLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MixLocation {
    /**
     * Each value is a separate bit, so several ways can be OR-ed into one mask; for example
     * Bluetooth|Wifi|Baidu gives 0x111, and startMixLocation(LocationWay[]) tests each bit with an
     * AND.
     */
    public static enum LocationWay {
        Bluetooth(0x01), Wifi(0x10), Baidu(0x100);

        private final int value;

        private LocationWay(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            String string = null;

            switch (value) {
                case 0x01:
                    string = "Bluetooth";
                    break;
                case 0x10:
                    string = "Wifi";
                    break;
                case 0x100:
                    string = "Baidu";
                    break;
            }

            return string;
        }
    }

    /**
     * Per-source status: the state fields are null until a start method runs. A start method sets
     * every source to Unuse and then each selected source to Waiting. After that, a result makes a
     * source Normal, an error makes it Unable, and refreshAllState marks a silent source Timeout.
     */
    public static enum LocationState {
        // 从未使用的
        Unuse, // 正常状态
        Normal, // 不可用
        Unable, // 超时
        Timeout, // 等待结果
        Waiting;

        @Override
        public String toString() {
            String string = null;

            switch (this) {
                // 从未使用的
                case Unuse:
                    string = "未启用";
                    break;
                // 正常状态
                case Normal:
                    string = "正常输出状态";
                    break;
                // 不可用
                case Unable:
                    string = "错误，不可用";
                    break;
                // 超时
                case Timeout:
                    string = "超时";
                    break;
                // 等待结果
                case Waiting:
                    string = "等待结果";
                    break;
            }

            return string;
        }
    }

    /**
     * Inner (non-static) class, so each instance belongs to the MixLocation singleton; the source
     * listeners create one per incoming fix, and noticeListenerResult hands it to callbacks and
     * keeps it as mLatestLocationResult.
     */
    public class MixLocationResult {
        public float speed;
        public float angle;
        public double latitude;
        public double longitude;

        public int range;
        public String description;
        public String key;

        /**
         * 复制bdlocation的成员值
         *
         * @param bdlocation
         * @return
         */
        public boolean copyValueOf(BDLocation bdlocation) {
            // The Baidu option asks for gcj02 coordinates, which are passed through gcj_To_Gps84
            // before being stored. key is not set here, so a Baidu-derived result keeps key null
            // and toString prints no floor prefix.
            Gps gps = CoordinateTransformUtil.gcj_To_Gps84(bdlocation.getLatitude(), bdlocation.getLongitude());

            longitude = gps.getWgLon();
            latitude = gps.getWgLat();
            speed = bdlocation.getSpeed();
            angle = bdlocation.getDirection();

            return true;
        }

        /**
         * 复制beaconlocation的成员值
         *
         * @param beaconlocation
         * @return
         */
        public boolean copyValueOf(BeaconLocation.BeaconLocationResult beaconlocation) {
            // A null beacon result returns false and leaves every field at its default.
            if (this == null || beaconlocation == null) {
                return false;
            }

            longitude = beaconlocation.longitude;
            latitude = beaconlocation.latitude;
            speed = beaconlocation.speed;
            angle = beaconlocation.angle;
            // String.copyValueOf builds a new String with the same characters, so the result does
            // not share the source's key object.
            key = String.copyValueOf(beaconlocation.key.toCharArray());

            return true;
        }

        /**
         * 复制wifilocation的成员值
         *
         * @param wifilocation
         * @return
         */
        public boolean copyValueOf(WifiLocation.WifiLocationResult wifilocation) {
            if (this == null || wifilocation == null) {
                return false;
            }

            longitude = wifilocation.longitude;
            latitude = wifilocation.latitude;
            speed = wifilocation.speed;
            angle = wifilocation.angle;
            key = String.copyValueOf(wifilocation.key.toCharArray());

            return true;
        }

        @Override
        public String toString() {
            // The floor part is added only when key is non-null; for example key "3F", longitude
            // 120.1 and latitude 30.2 give "所在楼层：3F经度:120.1纬度:30.2", with no separator between the
            // parts.
            StringBuilder builder = new StringBuilder(50);

            if (key != null) {
                builder.append("所在楼层：");
                builder.append(key);
            }
            builder.append("经度:");
            builder.append(longitude);
            builder.append("纬度:");
            builder.append(latitude);

            return builder.toString();
        }
    }

    /**
     * All three methods are called on the main thread from mMainHandler. The error list always
     * holds three codes in the order Bluetooth, Wi-Fi, Baidu, with 0 for a source that has not
     * failed since the last start.
     */
    public interface MixLocationCallback {
        /**
         * 内部监听事件
         *
         * @param errorlist
         */
        void onGetMixLocationError(ArrayList<Integer> errorlist);

        /**
         * 内部监听事件
         *
         * @param mapKey
         * @param locationWay
         */
        void onGetMixLocationMapKey(String mapKey, LocationWay locationWay);

        /**
         * 内部监听事件
         *
         * @param mixlocationresult
         * @param locationWay
         */
        void onGetMixLocationResult(MixLocationResult mixlocationresult, LocationWay locationWay);
    }

    /**
     * Initialization-on-demand holder: the instance is built on the first call, with thread safety
     * from class initialization. The constructor reads mWeakContext only at that moment.
     */
    public static MixLocation getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获得托管定位的默认万能信标url
     *
     * @return String
     */
    public final static String getBeaconLocationUrl() {
        return LocationFileHelper.getDefaultUrl();
    }

    /**
     * 全局设置启动的context上下文
     *
     * @param appContext
     */
    public static void setContext(Context appContext) {

        // Only the application context is kept, and only through a WeakReference; it is also
        // passed to BeaconLocation and WifiLocation. A null context, or one without an application
        // context, is ignored and any earlier context stays in place.
        if (appContext != null && appContext.getApplicationContext() != null) {
            appContext = appContext.getApplicationContext();

            mWeakContext = new WeakReference<Context>(appContext);
            BeaconLocation.setContext(appContext);
            WifiLocation.setContext(appContext);
        }
    }

    /**
     * 设置托管定位的默认万能信标url
     *
     * @param url
     */
    public static void setBeaconLocationUrl(String url) {
        LocationFileHelper.setDefaultUrl(url);
    }

    /**
     * Last error code per source. These are null until a start method calls initError, and
     * chooseErrorNotice copies them into the combined error list.
     */
    private Integer mBleError;

    private Integer mWifiError;
    private Integer mBaiduError;

    /**
     * Written on the main thread by noticeListenerResult; volatile so getLatestLocaitonResult sees
     * the newest value from any thread.
     */
    private volatile MixLocationResult mLatestLocationResult;
    /**
     * Written both on the main thread (handler) and on whichever thread calls a start method;
     * volatile keeps reads from the public getters current.
     */
    private volatile LocationState mBleState;
    private volatile LocationState mWifiState;
    private volatile LocationState mBaiduState;

    /**
     * Time of each source's last accepted result, set to the start time by initTimeByNow;
     * refreshAllState compares the gap against mSwitchLocatinWayTime.
     */
    private long mBleLatestTime;
    private long mWifiLatestTime;
    private long mBaiduLatestTime;

    /**
     * Time of the last result or combined-error notice. The result and error notices share this
     * one throttle, so an error notice can hold back a result notice and the reverse. Example with
     * mSpanTime 10000: a notice at t=0 passes, one at t=6000 is dropped, and one at t=10000
     * passes.
     */
    private long mLatestTime;
    private volatile int mLocationWay = 0;
    /**
     * Vector methods lock on the list itself, and every loop or check-then-act below also
     * synchronizes on it, so contains+add and the notify loops are each atomic.
     */
    private Vector<MixLocationCallback> mListeners = new Vector<MixLocationCallback>();
    private static final int MSG_OF_BLE = 1, MSG_OF_WIFI = 2, MSG_OF_BAIDU = 3;

    private static final int msg_change_state = 11; // 状态更新值

    private static final int msg_notice_result = 12; // 通知定位结果值
    private static final int msg_notice_key = 13; // 通知keymap值
    private static final int msg_notice_error = 14; // 通知error值
    private static WeakReference<Context> mWeakContext = null;

    /**
     * Every event from the three sources arrives here as msg.obj = [payload, LocationWay]. Any
     * other msg.what value is ignored.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_notice_result:
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> list = (ArrayList<Object>) msg.obj;

                    chooseResultNotice((LocationWay) list.get(1), (MixLocationResult) list.get(0));
                    break;
                case msg_notice_key:
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> list2 = (ArrayList<Object>) msg.obj;

                    chooseKeyNotice((LocationWay) list2.get(1), (String) list2.get(0));
                    break;
                case msg_notice_error:
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> list3 = (ArrayList<Object>) msg.obj;

                    chooseErrorNotice((LocationWay) list3.get(1), (Integer) list3.get(0));
                    break;
                default:
                    break;
            }
        }
    };
    // BL
    private BeaconLocation.BeaconLocationCallback mBeaconLocationListener = new BeaconLocation.BeaconLocationCallback() {

        // The int error is autoboxed to Integer so handleMessage can cast list.get(0) back to
        // Integer.
        @Override
        public void onGetBeaconLocationError(int error) {
            // Payload goes first and the way second, matching the get(0)/get(1) reads in
            // handleMessage.
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(error);
            list.add(LocationWay.Bluetooth);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
        }

        @Override
        public void onGetBeaconLocationMapKey(String mapKey) {
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(mapKey);
            list.add(LocationWay.Bluetooth);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_key, list));
        }

        @Override
        public void onGetBeaconLocationResult(final BeaconLocation.BeaconLocationResult mapbeaconszresult,
                                              final List<iBeaconClass.iBeacon> mapbeaconsz) {
            // The copy is made on the calling thread before posting, so the handler gets the
            // beacon values as they were at callback time; the iBeacon list is not forwarded.
            MixLocationResult mixfromblelocation = new MixLocationResult();

            mixfromblelocation.copyValueOf(mapbeaconszresult);

            ArrayList<Object> list = new ArrayList<Object>();
            list.add(mixfromblelocation);
            list.add(LocationWay.Bluetooth);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_result, list));
        }

    };
    // WL
    private WifiLocation.WifiLocationCallback mWifiLocationListener = new WifiLocation.WifiLocationCallback() {

        // Same path as the Bluetooth error callback; the Wi-Fi tag makes chooseErrorNotice mark
        // only Wi-Fi as Unable.
        @Override
        public void onGetWifiLocationError(int error) {
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(error);
            list.add(LocationWay.Wifi);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
        }

        @Override
        public void onGetWifiLocationMapKey(String mapkey) {
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(mapkey);
            list.add(LocationWay.Wifi);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_key, list));
        }

        @Override
        public void onGetWifiLocationResult(WifiLocation.WifiLocationResult wifilocationresult) {
            // The Wi-Fi result is copied into a new MixLocationResult before posting, as in the
            // Bluetooth path.
            MixLocationResult mixfromblelocation = new MixLocationResult();

            mixfromblelocation.copyValueOf(wifilocationresult);

            ArrayList<Object> list = new ArrayList<Object>();
            list.add(mixfromblelocation);
            list.add(LocationWay.Wifi);
            mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_result, list));
        }

    };

    /**
     * These flags choose which Baidu location types count as results. A fix of a disabled type is
     * posted as an error, with locType as its code, and that marks Baidu Unable. Changes apply
     * from the next Baidu callback.
     */
    private volatile boolean isUseBaiduGpsResult = true;
    private volatile boolean isUseBaiduNetworkResult = true;
    private volatile boolean isUseBaiduOffResult = true;
    private volatile boolean isUseBaiduCacheResult = true;

    // WB
    private BDLocationListener mBaiduListener = new BDLocationListener() {

        // Example: after setIsUseBaiduCacheLocationResult(false), a cache fix takes the fourth
        // branch and is reported as an error. With all flags true, the four listed types become
        // results and any other locType falls to the last branch as an error.
        public void onReceiveLocation(BDLocation bdlocation) {
            int locType = bdlocation.getLocType();

            if (locType == BDLocation.TypeGpsLocation && !isUseBaiduGpsResult) {
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(locType);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
            } else if (locType == BDLocation.TypeOffLineLocation && !isUseBaiduOffResult) {
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(locType);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
            } else if (locType == BDLocation.TypeNetWorkLocation && !isUseBaiduNetworkResult) {
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(locType);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
            } else if (locType == BDLocation.TypeCacheLocation && !isUseBaiduCacheResult) {
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(locType);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
            } else if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeCacheLocation
                    || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeNetWorkLocation) {
                // Only GPS, cache, offline and network fixes whose flag is enabled reach this
                // branch.
                MixLocationResult mixfrombaidulocation = new MixLocationResult();

                mixfrombaidulocation.copyValueOf(bdlocation);

                ArrayList<Object> list = new ArrayList<Object>();
                list.add(mixfrombaidulocation);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_result, list));
            } else {
                // Any other locType (one outside the four accepted types) is passed on as the
                // Baidu error code.
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(locType);
                list.add(LocationWay.Baidu);
                mMainHandler.sendMessage(mMainHandler.obtainMessage(msg_notice_error, list));
            }
        }

    };

    /**
     * Minimum gap in milliseconds between two delivered notices; 0 or less turns the throttle off.
     */
    private long mSpanTime = 0;
    /**
     * How long a source may stay silent before refreshAllState marks it Timeout, which lets a
     * lower-priority source's results through.
     */
    private long mSwitchLocatinWayTime = 3 * 1000; // default

    private LocationService mBaiduLocation;

    private LocationClientOption option;

    /**
     * Posted with a 2 s delay by startMixLocation(); stopMixLocation removes it, so stopping
     * within those 2 s keeps Baidu from starting.
     */
    private final Runnable mStartBaiduRunnable = new Runnable() {

        @Override
        public void run() {
            if (mBaiduLocation != null) {
                mBaiduLocation.start();
            }
        }
    };

    /**
     * Without a stored context, mBaiduLocation and option stay null, and every Baidu step in the
     * start and stop methods is skipped by its null check.
     */
    private MixLocation() {
        if (mWeakContext != null && mWeakContext.get() != null) {
            Context context = mWeakContext.get();

            mBaiduLocation = new LocationService(context);

            option = new LocationClientOption();

            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("gcj02");// 可选，默认gcj02，设置返回的定位结果坐标系
            // 2000 ms request interval. setResponseSpanTime later builds and applies a new option
            // with its own interval.
            option.setScanSpan(2 * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔 0，1-12
            option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
            option.setOpenGps(true);// 可选，默认false,设置是否使用gps
            option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
            mBaiduLocation.setLocationOption(option);
        }
    }

    /**
     * The combined notice fires only when no source is Waiting, Normal or Timeout. Example: after
     * startMixLocation({Bluetooth}), Wi-Fi and Baidu stay Unuse, so a single Bluetooth error with
     * code 5 yields [5, 0, 0].
     */
    private void chooseErrorNotice(LocationWay locationWay, Integer error) {
        switch (locationWay) {
            case Bluetooth:
                mBleState = LocationState.Unable;
                mBleError = error;
                break;
            case Wifi:
                mWifiState = LocationState.Unable;
                mWifiError = error;
                break;
            case Baidu:
                mBaiduState = LocationState.Unable;
                mBaiduError = error;
                break;
        }

        if ((mBleState == LocationState.Unable || mBleState == LocationState.Unuse)
                && (mWifiState == LocationState.Unable || mWifiState == LocationState.Unuse)
                && (mBaiduState == LocationState.Unable || mBaiduState == LocationState.Unuse)) {
            long now = System.currentTimeMillis();

            // Same throttle test as for results: mSpanTime <= 0 always passes, otherwise at least
            // mSpanTime ms must have passed since mLatestTime.
            if (mSpanTime <= 0 || (mSpanTime > 0 && (now - mLatestTime) >= mSpanTime)) {
                mLatestTime = now;

                ArrayList<Integer> list = new ArrayList<Integer>();
                list.add(mBleError);
                list.add(mWifiError);
                list.add(mBaiduError);

                noticeListenerError(list);
            }
        }
    }

    /**
     * Map keys are not throttled and do not change any state. While Bluetooth is Unuse or Unable,
     * only Wi-Fi keys are passed on; in Waiting, Normal or Timeout, keys from any source pass.
     */
    private void chooseKeyNotice(LocationWay locationWay, String mapkey) {
        if (mBleState == LocationState.Unuse || mBleState == LocationState.Unable)
        {
            if (locationWay == LocationWay.Wifi) {
                noticeListenerKey(mapkey, locationWay);
            }
        } else {
            noticeListenerKey(mapkey, locationWay);
        }
    }

    /**
     * ble wifi baidu的定位结果
     *
     * @param mixlocationresult
     */
    private void chooseResultNotice(LocationWay locationWay, MixLocationResult mixlocationresult) {
        // 刷新状态
        refreshAllState(locationWay);

        // refreshAllState has already run, so source states advance even when the throttle below
        // drops this result.
        long now = System.currentTimeMillis();

        if (mSpanTime <= 0 || (mSpanTime > 0 && (now - mLatestTime) >= mSpanTime)) {// 大于时间间隔
            mLatestTime = now;

            // Bluetooth wins while Normal, then Wi-Fi, then anything. Example with a 3000 ms
            // switch time: a Wi-Fi result arriving 1 s after the last Bluetooth fix leaves
            // Bluetooth Normal and is dropped. After 4 s of Bluetooth silence, Bluetooth becomes
            // Timeout and the Wi-Fi result is delivered.
            if (mBleState == LocationState.Normal) {
                if (locationWay == LocationWay.Bluetooth) {
                    noticeListenerResult(mixlocationresult, locationWay);
                }
            } else {
                if (mWifiState == LocationState.Normal) {
                    if (locationWay == LocationWay.Wifi) {
                        noticeListenerResult(mixlocationresult, locationWay);
                    }
                } else {
                    noticeListenerResult(mixlocationresult, locationWay);
                }
            }
        }

    }

    /**
     * Resetting to 0 makes sources that never fail report 0 in the combined error list instead of
     * null.
     */
    private void initError() {
        mBleError = 0;
        mWifiError = 0;
        mBaiduError = 0;
    }

    private void initState() {
        // 初始化状态
        mBleState = LocationState.Unuse;
        mWifiState = LocationState.Unuse;
        mBaiduState = LocationState.Unuse;
    }

    /**
     * Starting every timestamp at the start time gives each source a full mSwitchLocatinWayTime
     * window before refreshAllState can mark it Timeout.
     */
    private void initTimeByNow() {
        long now = System.currentTimeMillis();

        mBleLatestTime = now;
        mWifiLatestTime = now;
        mBaiduLatestTime = now;
    }

    /**
     * Callbacks run while the list's monitor is held; Java monitors are reentrant, so a callback
     * on this thread can still call addListener or removeListener without blocking.
     */
    private void noticeListenerError(ArrayList<Integer> errorlist) {
        synchronized (mListeners) {
            if (mListeners != null && mListeners.size() > 0) {
                for (int i = 0; i < mListeners.size(); i++) {
                    MixLocationCallback callback = mListeners.get(i);
                    if (callback != null) {
                        callback.onGetMixLocationError(errorlist);
                    }
                }
            }
        }
    }

    private void noticeListenerKey(String mapkey, LocationWay locationWay) {
        synchronized (mListeners) {
            if (mListeners != null && mListeners.size() > 0) {
                for (int i = 0; i < mListeners.size(); i++) {
                    MixLocationCallback callback = mListeners.get(i);
                    if (callback != null) {
                        callback.onGetMixLocationMapKey(mapkey, locationWay);
                    }
                }
            }
        }
    }

    /**
     * The latest result is stored before listeners run, and only for delivered results; dropped or
     * throttled ones never become the latest result.
     */
    private void noticeListenerResult(MixLocationResult mixlocationresult, LocationWay locationWay) {
        mLatestLocationResult = mixlocationresult;

        synchronized (mListeners) {
            if (mListeners != null && mListeners.size() > 0) {
                for (int i = 0; i < mListeners.size(); i++) {
                    MixLocationCallback callback = mListeners.get(i);
                    if (callback != null) {
                        callback.onGetMixLocationResult(mixlocationresult, locationWay);
                    }
                }
            }
        }
    }

    /**
     * The reporting source becomes Normal with a fresh timestamp. Each other source whose last
     * result is more than mSwitchLocatinWayTime old becomes Timeout unless it is Unuse or Unable.
     * Otherwise it is set Normal unless it is Unuse.
     */
    private void refreshAllState(LocationWay locationWay) {
        long now = System.currentTimeMillis();

        switch (locationWay) {
            case Bluetooth:
                mBleLatestTime = now;
                mBleState = LocationState.Normal;
                break;
            case Wifi:
                mWifiLatestTime = now;
                mWifiState = LocationState.Normal;
                break;
            case Baidu:
                mBaiduLatestTime = now;
                mBaiduState = LocationState.Normal;
                break;
        }

        // A Waiting source that is still inside the window also becomes Normal here. Example:
        // Wi-Fi reports 1 s after start with a 3000 ms switch time, so Bluetooth (Waiting, gap
        // 1000) turns Normal and takes priority even though it has sent no fix yet.
        if (locationWay != LocationWay.Bluetooth) {
            if (now - mBleLatestTime > mSwitchLocatinWayTime) {
                if (mBleState != LocationState.Unuse && mBleState != LocationState.Unable) {
                    mBleState = LocationState.Timeout;
                }
            } else if (mBleState != LocationState.Unuse) {
                mBleState = LocationState.Normal;
            }
        }

        if (locationWay != LocationWay.Wifi) {
            if (now - mWifiLatestTime > mSwitchLocatinWayTime) {
                if (mWifiState != LocationState.Unuse && mWifiState != LocationState.Unable) {
                    mWifiState = LocationState.Timeout;
                }
            } else if (mWifiState != LocationState.Unuse) {
                mWifiState = LocationState.Normal;
            }
        }

        if (locationWay != LocationWay.Baidu) {
            if (now - mBaiduLatestTime > mSwitchLocatinWayTime) {
                if (mBaiduState != LocationState.Unuse && mBaiduState != LocationState.Unable) {
                    mBaiduState = LocationState.Timeout;
                }
            } else if (mBaiduState != LocationState.Unuse) {
                mBaiduState = LocationState.Normal;
            }
        }

    }

    private void requestPermissions() {
        Context context = null;

        if (mWeakContext != null && mWeakContext.get() != null) {
            context = mWeakContext.get();
        }

        if (context == null) {
            return;
        }
    }

    /**
     * 增加结果监听器
     *
     * @param mixlocationcallback
     * @return
     */
    public boolean addListener(MixLocationCallback mixlocationcallback) {
        // Returns true only when the callback was newly added; null or an already-registered
        // callback gives false.
        boolean result = false;

        if (mListeners != null) {
            if (mixlocationcallback != null) {
                synchronized (mListeners) {
                    if (!mListeners.contains(mixlocationcallback)) {
                        result = mListeners.add(mixlocationcallback);
                    }
                }
            }

        }

        return result;
    }

    public LocationService getBaiduLocation() {
        return mBaiduLocation;
    }

    /**
     * @return LocationClientOption
     */
    public LocationClientOption getBaiduLocationOption() {
        return option;
    }

    /**
     * @return MixLocation.LocationState
     */
    public final LocationState getBaiduLocationState() {
        // Null before the first start method; otherwise the last state set on any thread.
        return mBaiduState;
    }

    public BeaconLocation getBeaconLocation() {
        return BeaconLocation.getInstance();
    }

    /**
     * @return MixLocation.LocationState
     */
    public final LocationState getBeaconLocationState() {
        return mBleState;
    }

    /**
     * @return MixLocation.MixLocationResult
     */
    public final MixLocationResult getLatestLocaitonResult() {
        return mLatestLocationResult;
    }

    public WifiLocation getWifiLocation() {
        return WifiLocation.getInstance();
    }

    /**
     * @return MixLocation.LocationState
     */
    public final LocationState getWifiLocationState() {
        return mWifiState;
    }

    /**
     * Stops all sources, then has the beacon and Wi-Fi parts end their threads; the Baidu service
     * is only stopped.
     */
    public void killMixLocationThread() {
        stopMixLocation();

        BeaconLocation.getInstance().killBeaconLocationThread();
        WifiLocation.getInstance().killWifiLocationThread();
    }

    /**
     * 删除所有监听器
     */
    public void removeAllListener() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    /**
     * 删除结果监听器
     *
     * @param mixlocationcallback
     * @return
     */
    public boolean removeListener(MixLocationCallback mixlocationcallback) {
        // Returns true only when the callback was registered and has been removed.
        boolean result = false;

        if (mListeners != null) {
            if (mixlocationcallback != null) {
                synchronized (mListeners) {
                    if (mListeners.contains(mixlocationcallback)) {
                        result = mListeners.remove(mixlocationcallback);
                    }
                }
            }

        }

        return result;
    }

    /**
     * The new service is used by later start and stop calls; no option is applied to it here.
     */
    public void setBaiduLocation(LocationService baiduLocation) {
        mBaiduLocation = baiduLocation;
    }

    /**
     * Only stores the object returned by getBaiduLocationOption; it is not passed to the Baidu
     * service.
     */
    public void setBaiduLocationOption(LocationClientOption mBaiduLocationOption) {
        this.option = mBaiduLocationOption;
    }

    public void setIsUseBaiduCacheLocationResult(boolean isUseBaidu) {
        isUseBaiduCacheResult = isUseBaidu;
    }

    public void setIsUseBaiduGPSLocationResult(boolean isUseBaidu) {
        isUseBaiduGpsResult = isUseBaidu;
    }

    public void setIsUseBaiduNetworkLocationResult(boolean isUseBaidu) {
        isUseBaiduNetworkResult = isUseBaidu;
    }

    public void setIsUseBaiduOffLocationResult(boolean isUseBaidu) {
        isUseBaiduOffResult = isUseBaidu;
    }

    /**
     * 设置切换定位方式的超时时长
     *
     * @param seconds 需大于3秒且大于响应间隔，默认3秒
     */
    public void setLocationSwithTime(int seconds) {
        // The value is accepted only above 3 seconds and above the current span. Example with
        // mSpanTime 5000: 4 is ignored (4000 is not greater than 5000), while 6 sets 6000 ms.
        if (seconds > 3) {
            if (seconds * 1000 > mSpanTime) {
                mSwitchLocatinWayTime = seconds * 1000;
            }
        }
    }

    /**
     * 设置接受定位结果的时长
     *
     * @param seconds default 0s
     */
    public void setResponseSpanTime(int seconds) {
        // Every branch stops location, so a start method must be called again afterwards. The
        // local option hides the field, so getBaiduLocationOption still returns the earlier
        // object.
        mSpanTime = seconds * 1000;

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");// 可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        // 0 or a negative value turns the throttle off, uses a 1000 ms scan interval and resets
        // the switch time to 3000 ms.
        if (seconds < 1) {
            stopMixLocation();

            BeaconLocation.getInstance().setRealLocationResponseTime(1000);

            option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔 0，1-12

            if (mBaiduLocation != null) {
                mBaiduLocation.setLocationOption(option);
            }
            mSwitchLocatinWayTime = 3 * 1000;// reset
        } else {
            // The scan interval is a quarter of the span, in whole seconds. Example: 10 gives s=2,
            // so a 2000 ms scan and beacon interval and a 13000 ms switch time. 6 gives s=1, which
            // falls to the 1000 ms branch with a 9000 ms switch time.
            int s = seconds / 4;

            if (s > 1) {
                stopMixLocation();

                BeaconLocation.getInstance().setRealLocationResponseTime(s * 1000);

                option.setScanSpan(s * 1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔 0，1-12

                if (mBaiduLocation != null) {
                    mBaiduLocation.setLocationOption(option);
                }

                mSwitchLocatinWayTime = mSpanTime + 3 * 1000;
            } else {
                stopMixLocation();

                BeaconLocation.getInstance().setRealLocationResponseTime(1000);

                option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置 发起定位请求的间隔 0，1-12

                if (mBaiduLocation != null) {
                    mBaiduLocation.setLocationOption(option);
                }
                mSwitchLocatinWayTime = mSpanTime + 3 * 1000;// 切换的约束条件
            }
        }
    }

    /**
     * 全部开始定位，看三种方式的开关
     */
    public void startMixLocation() {
        // Stopping first removes any earlier listeners so none are registered twice. Beacon and
        // Wi-Fi start at once, while Baidu's listener is registered now but its start waits 2 s
        // via mStartBaiduRunnable.
        stopMixLocation();

        // 初始化状态
        initState();
        // 初始化errorcode
        initError();
        // 初始化各状态的时间
        initTimeByNow();

        mBleState = LocationState.Waiting;
        mWifiState = LocationState.Waiting;
        mBaiduState = LocationState.Waiting;

        mLocationWay = LocationWay.Bluetooth.value | LocationWay.Wifi.value | LocationWay.Baidu.value;

        BeaconLocation.getInstance().addListener(mBeaconLocationListener);

        WifiLocation.getInstance().addListener(mWifiLocationListener);

        // 注册百度定位监听
        if (mBaiduLocation != null) {
            mBaiduLocation.registerListener(mBaiduListener);
        }

        BeaconLocation.getInstance().startRealLocation();

        WifiLocation.getInstance().startLocation();

        mMainHandler.postDelayed(mStartBaiduRunnable, 2 * 1000);
    }

    /**
     * 选择定位方式
     *
     * @param locationWays
     */
    public void startMixLocation(LocationWay[] locationWays) {
        // Duplicate ways are harmless because of the OR. An empty array leaves every source Unuse
        // and starts nothing. Unlike the no-argument version, Baidu starts at once.
        stopMixLocation();

        int locationWay = 0;

        // 初始化状态
        initState();
        // 初始化errorcode
        initError();
        // 初始化各状态的时间
        initTimeByNow();

        for (int i = 0; i < locationWays.length; i++) {
            locationWay |= locationWays[i].value;
        }

        mLocationWay = locationWay;

        if ((LocationWay.Bluetooth.value & locationWay) != 0) {
            BeaconLocation.getInstance().addListener(mBeaconLocationListener);

            BeaconLocation.getInstance().startRealLocation();

            mBleState = LocationState.Waiting;
        }

        if ((LocationWay.Wifi.value & locationWay) != 0) {
            WifiLocation.getInstance().addListener(mWifiLocationListener);

            WifiLocation.getInstance().startLocation();

            mWifiState = LocationState.Waiting;
        }

        if ((LocationWay.Baidu.value & locationWay) != 0) {
            // 注册百度定位监听
            if (mBaiduLocation != null) {
                mBaiduLocation.registerListener(mBaiduListener);
                mBaiduLocation.start();
            }

            // Baidu is marked Waiting even when mBaiduLocation is null, so it stays Waiting until
            // refreshAllState turns it Normal or Timeout.
            mBaiduState = LocationState.Waiting;
        }

    }

    /**
     * 停止定位
     */
    public void stopMixLocation() {
        // The delayed Baidu start is removed first. Messages already queued on mMainHandler are
        // not removed, so events posted just before stop can still reach listeners.
        mMainHandler.removeCallbacks(mStartBaiduRunnable);

        BeaconLocation.getInstance().stopLocation();

        WifiLocation.getInstance().stopLocation();

        if (mBaiduLocation != null) {
            mBaiduLocation.stop();
        }

        BeaconLocation.getInstance().removeListener(mBeaconLocationListener);
        WifiLocation.getInstance().removeListener(mWifiLocationListener);
        if (mBaiduLocation != null) {
            mBaiduLocation.unregisterListener(mBaiduListener);
        }
        mLocationWay = 0;
    }

    /**
     * 解注册广播接收器，预防资源释放问题
     */
    public void unregisterBroadcastReceivers() {
        // Removes the broadcast receivers held by the beacon and Wi-Fi parts; location state is
        // left unchanged.
        BeaconLocation.getInstance().unregisterBluetoothBroadcastReceiver();
        WifiLocation.getInstance().unregisterWifiBroadcastReceiver();
    }

    /**
     * Loaded only when getInstance first runs, so the constructor sees whatever context setContext
     * stored by then.
     */
    private static class InstanceHolder {
        private static final MixLocation instance = new MixLocation();
    }
}
