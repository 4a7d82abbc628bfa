/*
 * Hosts four bottom tabs (home, 2D map, notice, person) in one container by hiding the visible
 * fragment and then showing the chosen one, or creating and adding it, with the string flag
 * holding the tag of the visible fragment. onCreate requests permissions, injects the layout and
 * click handlers, and runs initView to reuse fragments found by tag. It then registers for events,
 * starts mixed location and restarts the auto-sign service. Each location fix is stored globally
 * and passed to the map fragment while that tab is visible. A fix is also uploaded to the server
 * at most once every five minutes. Pressing back twice within two seconds sends the app to the
 * home screen and ends the process.
 */
package com.zalmevex.yb.hhxy.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.SysApplication;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.mainchild.Data2DMapFragment;
import com.zalmevex.yb.hhxy.view.mainchild.HomeFragment;
import com.zalmevex.yb.hhxy.view.mainchild.NoticeFragment;
import com.zalmevex.yb.hhxy.view.mainchild.PersonFragment;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.service.AutoSignService;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * xUtils sets this layout when onCreate calls inject, so no view can be looked up before that
 * call.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate, and used later by the location callback and by onPause and
     * onResume.
     */
    private Context context;
    private HomeFragment homeFragment; // 首页界面
    private Data2DMapFragment Data2DMapFragment; //2D地图显示
    // 个人界面
    private PersonFragment personFragment;
    private FragmentManager fragmentManager;
    /**
     * Shared by buttonClick, setMap and initView, each of which begins a fresh transaction here
     * and commits it before returning.
     */
    private FragmentTransaction transaction;

    /**
     * Created in startLocation and stopped in onDestroy.
     */
    private MixLocation location;                         //混合定位类

    // 界面切换 home
    @Event({R.id.zy_image, R.id.map_image, R.id.notice, R.id.person_image})
    private void buttonClick(View v) {
        // xUtils binds this to the four bottom icons, and onActivityResult also calls it. Each
        // fragment is added with its simple class name as its tag, so initView can find it again
        // after the activity is recreated.
        transaction = fragmentManager.beginTransaction(); // 获得FragmentTransaction实例
        hideFrag(transaction, flag); //隐藏已经打开的fragment
        switch (v.getId()) {
            case R.id.zy_image:
                changeBotImg(0);
                // A fragment that exists but is not attached is replaced by a new instance rather
                // than shown.
                if (homeFragment != null && homeFragment.isAdded()) { // 如果碎片已经显示并添加，说明已经实例化过
                    transaction.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fragment_conter, homeFragment, HomeFragment.class.getSimpleName());
                }
                flag = HomeFragment.class.getSimpleName();
                break;
            case R.id.map_image:
                changeBotImg(1);
                if (Data2DMapFragment != null && Data2DMapFragment.isAdded()) { // 如果碎片已经显示并添加，说明已经实例化过
                    transaction.show(Data2DMapFragment);
                } else {
                    Data2DMapFragment = new Data2DMapFragment();
                    Bundle bundle = new Bundle();
                    // setMap builds this same bundle, so changes to the map arguments must be made
                    // in both places.
                    bundle.putString("zoneid", "1000");
                    bundle.putString("filePath", "hhxy");
                    Data2DMapFragment.setArguments(bundle);

                    transaction.add(R.id.fragment_conter, Data2DMapFragment, Data2DMapFragment.class.getSimpleName());
                }
                flag = Data2DMapFragment.class.getSimpleName();
                break;
            case R.id.notice:
                changeBotImg(2);
                if (noticeFragment != null && noticeFragment.isAdded()) { // 如果碎片已经显示并添加，说明已经实例化过
                    transaction.show(noticeFragment);
                } else {
                    noticeFragment = new NoticeFragment();
                    transaction.add(R.id.fragment_conter, noticeFragment, NoticeFragment.class.getSimpleName());
                }
                flag = NoticeFragment.class.getSimpleName();

                break;
            case R.id.person_image:
                changeBotImg(3);
                if (personFragment != null && personFragment.isAdded()) {
                    transaction.show(personFragment);
                } else {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.fragment_conter, personFragment, PersonFragment.class.getSimpleName());
                }
                flag = PersonFragment.class.getSimpleName();
                break;
        }
        // Unlike commit, this does not throw if the activity state is already saved, but the
        // change can be lost on restore.
        transaction.commitAllowingStateLoss(); // 提交事务
    }

    /**
     * 替换底部图标
     */
    private int[] UnSelectImg = {R.drawable.zhuye, R.drawable.map, R.drawable.notice, R.drawable.personal};
    /**
     * Parallel to UnSelectImg and imageId by tab index: 0 home, 1 map, 2 notice, 3 person.
     */
    private int[] selectImg = {R.drawable.zhuye_change,
            R.drawable.map_change, R.drawable.notice_change, R.drawable.personal_change};
    //更改图标的控件ID
    private int[] imageId = {R.id.zy_image, R.id.map_image, R.id.notice, R.id.person_image};
    /**
     * initView fills only the first four slots, one per entry in imageId.
     */
    private ImageView[] imageView = new ImageView[5];

    /**
     * Example: index 1 gives the map icon map_change and resets the other three to their plain
     * images. The loop reads imageView, so it works only after initView has run.
     */
    private void changeBotImg(int index) {
        for (int i = 0; i < selectImg.length; i++) {
            if (index == i) {
                imageView[i].setBackgroundResource(selectImg[i]);
            } else {
                imageView[i].setBackgroundResource(UnSelectImg[i]);
            }
        }
    }

    // 隐藏fragment
    private void hideFrag(FragmentTransaction fragmentTransaction, String flag) {
        // An empty flag means no tab has been shown, so nothing is hidden. Every caller passes the
        // field itself, so the check and the comparisons read the same value. A tag that matches
        // none of the four hides nothing.
        if (!this.flag.isEmpty()) {// 不为空时，隐藏相应fragment
            if (flag.equals(HomeFragment.class.getSimpleName())) {
                fragmentTransaction.hide(homeFragment);
            } else if (flag.equals(Data2DMapFragment.class.getSimpleName())) {
                fragmentTransaction.hide(Data2DMapFragment);
            } else if (flag.equals(NoticeFragment.class.getSimpleName())) {
                fragmentTransaction.hide(noticeFragment);
            } else if (flag.equals(PersonFragment.class.getSimpleName())) {
                fragmentTransaction.hide(personFragment);
            }
        }
    }

    /**
     * This must run after injection, because findViewById needs the layout; the home tab is added
     * or shown and flagged here so the first switch has something to hide.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();  // v4中调用方法
        transaction = fragmentManager.beginTransaction(); // 开启一个碎片事务
        // After a configuration change or a process restore, the manager can still hold earlier
        // fragments, and looking them up by tag reuses them instead of adding duplicates.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        Data2DMapFragment = (Data2DMapFragment) fragmentManager.findFragmentByTag(Data2DMapFragment.class.getSimpleName());
        noticeFragment = (NoticeFragment) fragmentManager.findFragmentByTag(NoticeFragment.class.getSimpleName());
        personFragment = (PersonFragment) fragmentManager.findFragmentByTag(PersonFragment.class.getSimpleName());
        // Every non-home fragment is hidden so home is the only visible tab, which matches the
        // flag set below.
        if (Data2DMapFragment != null) {
            transaction.hide(Data2DMapFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
        flag = HomeFragment.class.getSimpleName();
        if (homeFragment != null) {
            transaction.show(homeFragment);
        } else {
            homeFragment = new HomeFragment();  // 第一fragment显示
            transaction.add(R.id.fragment_conter, homeFragment, HomeFragment.class.getSimpleName());
        }
        transaction.commitAllowingStateLoss(); // 提交事务
        //得到底部图标
        for (int i = 0; i < imageId.length; i++) {
            // imageView[i] ends up holding the view whose id is imageId[i], so changeBotImg can
            // use the same index for both.
            imageView[i] = (ImageView) findViewById(imageId[i]);
        }
    }

    /**
     * Empty until initView sets it to the home tag. It is public, so code outside this class may
     * read or change which tab counts as visible.
     */
    public String flag = ""; // 标记是哪个fragment
    // 上次上传定位的时间
    private long upFristTime = 0;
    /**
     * 设定返回键，双击退出
     */
    private long firstTime = 0;      // 记录第一次点击返回键的时间

    @Override
    public void onBackPressed() {
        // firstTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms stores 10000. A second press at 11500 ms is 1500 apart and exits, while one at
        // 12500 ms shows the toast again and stores 12500.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;      // 更新时间为当前时间
        } else {                         // 如果两次按键小于2秒，则退出程序
            //进入后台
            Intent i = new Intent(Intent.ACTION_MAIN);
            // The home screen is started before System.exit ends the whole process, including its
            // services and the location listener.
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            System.exit(0);
        }
    }

    /**
     * Only READ_CONTACTS is checked. If it is granted, or if a rationale should be shown, none of
     * the seven permissions is requested. Request code 1 is answered in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        // 申请通讯录权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if ((!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS))) {
                // No explanation needed, we can request the permission.
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_SMS,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        1);
            }
        }
    }

    private void startAutoSignService() {
        Intent intent = new Intent(getApplicationContext(), AutoSignService.class);
        // Stopping first means the service is restarted each time this activity is created, not
        // only started when it is not running.
        stopService(intent);
        startService(intent);
    }

    private void startLocation() {
        MixLocation.setContext(getApplicationContext());

        location = MixLocation.getInstance();
        location.setResponseSpanTime(3);
        MixLocation.MixLocationCallback mixLocationCallback = new MixLocation.MixLocationCallback() {
            @Override
            public void onGetMixLocationResult(MixLocation.MixLocationResult mixLocationResult, MixLocation.LocationWay locationWay) {
                //获取定位结果，
                Gps gps = new Gps(mixLocationResult.latitude, mixLocationResult.longitude, mixLocationResult.key);
                //全局保存当前定位结果
                MapUtils.setLocLonlat(gps, context);
                // Fixes reach the map only while its tab is the visible one. Hidden fragments get
                // no updates.
                if (Data2DMapFragment != null && flag.equals(Data2DMapFragment.class.getSimpleName())) {
                    Data2DMapFragment.getLonLat(gps);
                }
                String floorStr = null;
                if (gps.getKey() != null) {
                    floorStr = gps.getKey();
                } else {
                    // With no key in the fix, the floor becomes the zone id string resource with
                    // "10" appended.
                    floorStr = MainActivity.this.getString(R.string.hhxy_zoneid_2d) + "10";
                }
                // 每5分钟最多上传一次位置
                long upTime = System.currentTimeMillis();
                // 1000 * 60 * 5 is 300000 ms. upFristTime starts at 0, so the first fix is
                // uploaded at once. Example: a fix 200000 ms after the last upload is skipped, and
                // one 310000 ms after is sent and becomes the new reference time.
                if ((upTime - upFristTime) > 1000 * 60 * 5) {
                    upFristTime = upTime;
                    // The position is sent as WGS longitude then latitude, joined by a comma,
                    // together with the user code and the floor.
                    String url = context.getString(R.string.base_url3) +
                            "/mobile/loginInterface!updateLocation"
                            + "?usercode=" + UserUtils.getUserCode(context)
                            + "&lonlat=" + gps.getWgLon()
                            + "," + gps.getWgLat()
                            + "&floor=" + floorStr;
                    RequestParams requestParams = new RequestParams(url);
                    // No callback is passed, so the response is not handled here.
                    HttpxUtils.getInstance().getHttp(context, requestParams, null);
                    Log.i("info", url);
                }
            }

            @Override
            public void onGetMixLocationMapKey(String s, MixLocation.LocationWay locationWay) {
                //获取楼层编号

            }

            @Override
            public void onGetMixLocationError(ArrayList<Integer> arrayList) {
                //定位错误
            }

        };
        // The listener is registered before location starts, so the first result has somewhere to
        // go.
        location.addListener(mixLocationCallback);
        location.startMixLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a missing resource is caught. If one is thrown, every step after it in this block
        // is skipped.
        try {
            //申请权限
            requestPermissions();
            org.xutils.x.view().inject(this);
            StatusBarCompat.compat(this, getResources().getColor(R.color.base_color));
            context = this;
            initView();
            // This must follow initView, because it uses the icon views that initView looks up.
            changeBotImg(0);
            EventBus.getDefault().register(this);
            SysApplication.getInstance().addActivity(this); // 添加到堆栈管理中
            startLocation();
            startAutoSignService();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate started: the location updates and the EventBus registration.
        location.stopMixLocation();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, which is CALL_PHONE in the requested order.
                // Example: CALL_PHONE granted with all the others denied shows no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                // Request code 1 is handled fully here and does not reach super.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        try {
            // context is this activity, assigned in onCreate.
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 返回结果
     * 结果码为2时切换到个人界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result code 2 from any started activity, whatever the request code, switches to the
            // person tab by running the same path as tapping its icon.
            case 2:
                buttonClick(findViewById(R.id.person_image));
                break;
        }
    }

    private NoticeFragment noticeFragment;

    /**
     * EventBus delivers any posted String here on the main thread. Only the exact text
     * "sendSuccess" makes the map fragment reload its markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccess(String message) {
        if (message.equals("sendSuccess")) {
            Data2DMapFragment.getbubMakers();
        }
    }

    /**
     * Public entry to the map tab, doing the same steps as the map case of buttonClick.
     */
    public void setMap() {
        transaction = fragmentManager.beginTransaction(); // 获得FragmentTransaction实例
        hideFrag(transaction, flag); //隐藏已经打开的fragment
        changeBotImg(1);
        if (Data2DMapFragment != null && Data2DMapFragment.isAdded()) { // 如果碎片已经显示并添加，说明已经实例化过
            transaction.show(Data2DMapFragment);
        } else {
            Data2DMapFragment = new Data2DMapFragment();
            Bundle bundle = new Bundle();
            bundle.putString("zoneid", "1000");
            bundle.putString("filePath", "hhxy");
            Data2DMapFragment.setArguments(bundle);

            transaction.add(R.id.fragment_conter, Data2DMapFragment, Data2DMapFragment.class.getSimpleName());
        }
        flag = Data2DMapFragment.class.getSimpleName();
        transaction.commitAllowingStateLoss();

    }
}
