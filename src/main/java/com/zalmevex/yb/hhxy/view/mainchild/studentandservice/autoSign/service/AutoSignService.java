/*
 * Runs in the background to remind the user of classes and sign them in when a listed Bluetooth
 * beacon is detected. On creation it fetches the schedule, then, for each class, sets a reminder
 * before the start time and a sign-in step at the sign time. The sign-in step fetches that
 * launch's beacons, starts a beacon scan, and the scan callback posts the sign-in on the first
 * match. All timed work shares one Timer, which onDestroy cancels, and beaconList, launchid and
 * className are overwritten by every successful beacon fetch, so the callback always signs in for
 * the launch fetched most recently. Binding is not supported.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.bluetooth.ibeacon.BeaconSearch;
import com.zalmevex.bluetooth.ibeacon.iBeaconClass;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.NotificationUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.view.mainchild.sign.SignAdressListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.bean.AutoSignBean;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.scheduleQuery.ScheduleQueryActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;

public class AutoSignService extends Service {

    private Handler handler;
    /**
     * One Timer runs every reminder and sign task on its single background thread; cancelling it
     * in onDestroy drops every task still pending.
     */
    private Timer timer;
    /**
     * The three fields below are set together by startScan and read by the beacon callback.
     */
    private List<iBeaconClass.iBeacon> beaconList;
    private String launchid;
    private String className;


    private BeaconSearch ScanBeacon;

    /**
     * Scanned beacons are matched against beaconList by major and minor. The first match sends the
     * sign-in and removes this listener, so neither the rest of this scan nor later scans trigger it.
     */
    BeaconSearch.BeaconSearchCallback callback = new BeaconSearch.BeaconSearchCallback() {
        @Override
        public void onGetBeaconSeaarchResult(ArrayList<iBeaconClass.iBeacon> infBeacons) {
            for (iBeaconClass.iBeacon beacon1 : infBeacons)
            {
                for (iBeaconClass.iBeacon beacon2:beaconList){
                    // A beacon counts as a match when both major and minor are equal; no other
                    // field of the beacon is compared.
                    if (beacon1.minor == beacon2.minor && beacon1.major == beacon2.major) {
                        sign(launchid,className);
                        ScanBeacon.removeListener(callback);
                        return;
                    }
                }
            }
        }

        @Override
        public void onGetBeaconSearchError(int errorFlag, String errorCutsom) {
            // On any search error the search starts again right away, with no limit on retries.
            ScanBeacon.startBeaconSearch();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        timer = new Timer();
        ScanBeacon = new BeaconSearch();
        requestSignList();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        ScanBeacon.removeListener(callback);
        super.onDestroy();
    }

    private void requestSignList() {
        String url = getString(R.string.base_url) + "sign/v1.1/port_getSchedules?usercode=" + UserUtils.getUserCode(getApplicationContext());
        HttpUtils.getInstance().get(handler, url, new HttpCallBack() {
            @Override
            public void onError(okhttp3.Call call, IOException e) {
                // A failed schedule request is sent again immediately, with no delay or retry
                // limit.
                requestSignList();
            }

            @Override
            public void onSuccess(okhttp3.Call call, String response) {
                ServerListBean<AutoSignBean> result = JSON.parseObject(response, new TypeReference<ServerListBean<AutoSignBean>>() {
                });

                if (result.getStatus().equals("00")) {
                    // Day keys below use only DAY_OF_YEAR, so the same calendar day in two
                    // different years shares one entry.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    // earliest class of each day, keyed by day of year
                    Map<String,Calendar> map = new HashMap<>();

                    for (AutoSignBean item : result.getData()){
                        Calendar calendar = Calendar.getInstance();
                        try {
                            // If parsing fails, calendar keeps the current time and that entry is
                            // scheduled as if it were happening now.
                            calendar.setTime(format.parse(item.getCourseTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Keeps the earliest time per day: with classes at 10:00 then 08:00 on one
                        // day, 10:00 is stored first and then replaced by 08:00 because 10:00 is
                        // after it.
                        if(!map.containsKey(calendar.get(Calendar.DAY_OF_YEAR) + "")){
                            map.put(calendar.get(Calendar.DAY_OF_YEAR) + "",calendar);
                        }

                        if(map.get(calendar.get(Calendar.DAY_OF_YEAR) + "").after(calendar)){
                            map.put(calendar.get(Calendar.DAY_OF_YEAR) + "",calendar);
                        }
                    }

                    for (AutoSignBean item : result.getData()) {

                        Calendar classCalendar = Calendar.getInstance();
                        try {
                            classCalendar.setTime(format.parse(item.getCourseTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // the first class of the day is announced earlier than the rest
                        if(map.get(classCalendar.get(Calendar.DAY_OF_YEAR) + "").equals(classCalendar)){
                            setClassTimer(classCalendar, 30, item.getCourse());
                        }
                        else{
                            setClassTimer(classCalendar, 20, item.getCourse());
                        }

                        Calendar signCalendar = Calendar.getInstance();
                        try {
                            signCalendar.setTime(format.parse(item.getSignTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        setSignTimer(signCalendar, item.getCourse(), item.getLaunchid());
                    }

                }
            }
        });
    }

    /**
     * Classes whose start time has passed get no reminder. When the class is more than delayTime
     * minutes away the notice is scheduled delayTime minutes before the start, for example a class
     * 45 minutes away with delayTime 30 is announced in 15 minutes; otherwise it is shown at once
     * with the whole minutes left, so 12.5 minutes shows 12.
     */
    private void setClassTimer(Calendar calendar, final int delayTime, final String courseName) {
        Calendar nowCalendar = Calendar.getInstance();
        long delay = calendar.getTime().getTime() - nowCalendar.getTime().getTime();

        if (delay >= 0) {
            if (delay > delayTime * 60 * 1000) {
                TimerTask task = new TimerTask() {
                    public void run() {

                        Intent intent = new Intent(getApplicationContext(), ScheduleQueryActivity.class);
                        String message =  delayTime + "分钟后" + courseName + "开始上课，" + "请尽快到教室签到！点击查看课程信息>>" ;

                        NotificationUtils.showNotification(getApplicationContext(), "示例大学", message, intent, R.mipmap.app_logo, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
                    }
                };
                timer.schedule(task, delay - delayTime * 60 * 1000);
            } else {

                Intent intent = new Intent(getApplicationContext(), ScheduleQueryActivity.class);
                String message =  delay/(60*1000) + "分钟后" + courseName + "开始上课，" + "请尽快到教室签到！点击查看课程信息>>";

                NotificationUtils.showNotification(getApplicationContext(), "示例大学", message, intent, R.mipmap.app_logo, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
            }
        }
    }

    /**
     * A sign time already in the past starts the beacon fetch and scan at once, however long ago
     * it was; a future one shows a notification and starts the scan when it is due.
     */
    private void setSignTimer(Calendar calendar, final String className, final String launchid) {
        Calendar nowCalendar = Calendar.getInstance();
        long delay = calendar.getTime().getTime() - nowCalendar.getTime().getTime();
        if (delay < 0) {
            startScan(launchid, className);
        } else {
            TimerTask task = new TimerTask() {
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), SignAdressListActivity.class);

                    NotificationUtils.showNotification(getApplicationContext(), "示例大学", className + "已经开始签到！" + "点击签到>>", intent, R.drawable.logo, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                    startScan(launchid, className);
                }
            };
            timer.schedule(task, delay);
        }
    }

    /**
     * Posts the sign-in with mode "6" and the Wi-Fi MAC. A network error sends it again
     * immediately. Any status other than "00" is reported and not sent again.
     */
    private void sign(final String launchid, final String className) {
        String url = getString(R.string.base_url) + "sign/v1.1/port_signin";
        FormBody requestBody = new FormBody.Builder()
                .add("launchid", launchid)
                .add("usercode", UserUtils.getUserCode(getApplicationContext()))
                .add("mac", getLocalMacAddress())
                .add("mode", "6")
                .build();
        HttpUtils.getInstance().post(handler, url, requestBody, new HttpCallBack() {
            @Override
            public void onError(okhttp3.Call call, IOException e) {
                // Each network failure sends the request again immediately and shows a toast, with
                // no limit on attempts.
                sign(launchid, className);
                ToastUtil.showShort(getApplicationContext(), "签到失败，网络错误");
            }

            @Override
            public void onSuccess(okhttp3.Call call, String response) {
                JSONObject object = JSON.parseObject(response);
                Intent intent = new Intent(getApplicationContext(), SignAdressListActivity.class);
                if (object.getString("status").equals("00")) {
                    NotificationUtils.showNotification(getApplicationContext(), "示例大学", className + "已成功签到！" + "点击查看>>", intent, R.drawable.logo, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                } else {
                    ToastUtil.showShort(getApplicationContext(), "签到失败，数据错误");
                }
            }
        });
    }

    private void startBleScan() {
        // Removing before adding keeps the callback registered once even when several launches
        // reach this method.
        ScanBeacon.removeListener(callback);
        ScanBeacon.addListener(callback);
        ScanBeacon.startBeaconSearch();
    }

    private void startScan(final String launchid, final String className) {
        String url = getString(R.string.base_url) + "sign/v1.1/port_getBeacons?launchid=" + launchid;
        HttpUtils.getInstance().get(handler, url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // A failed beacon request is sent again immediately, with no limit.
                startScan(launchid, className);
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<iBeaconClass.iBeacon> result = JSON.parseObject(response, new TypeReference<ServerListBean<iBeaconClass.iBeacon>>() {
                });
                if (result.getStatus().equals("00")) {
                    beaconList = result.getData();
                    // The launch id and class name are stored before the scan starts, because the
                    // callback reads these fields rather than its own parameters.
                    AutoSignService.this.launchid = launchid;
                    AutoSignService.this.className = className;
                    startBleScan();
                } else {
                    ToastUtil.showShort(getApplicationContext(), "蓝牙签到失败，数据错误");
                }
            }
        });
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info; sign sends this value as the mac form
     * field.
     */
    public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String content = wifi.getConnectionInfo().getMacAddress();

        return content;
    }
}
