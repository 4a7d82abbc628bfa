/*
 * Acts as the launch screen: it decides from stored credentials and a login request which screen
 * opens next, and prefetches data into the cache. onCreate runs initView and then getData.
 * initView either schedules message 2 after two seconds, or sends a login GET whose callback fills
 * one Message that onFinished posts to the handler. The handler turns message 1 into a LoginBean
 * for doLogin, which routes by status code. getData stores the map department data and a
 * navigation payload in ACache under fixed keys, and onPause/onResume forward lifecycle events to
 * JPush and Umeng.
 */
package com.zalmevex.yb.hhxy;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.HttpUtils;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.BindPhoneActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartActivity extends Activity {

    /**
     * Set in onCreate before any request starts; the handler, doLogin and the HTTP callbacks all
     * read it.
     */
    private Context context;
    private boolean isStart = true;
    private ACache mACache;

    /**
     * Message codes: 2 means no stored credentials, -1 means the login request errored or was
     * cancelled, 1 means obj holds the raw response body.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                    break;
                case -1:
                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                    break;

                case 1:
                    LoginBean logBeanInfo = JSON.parseObject((String) msg.obj, LoginBean.class);
                    doLogin(logBeanInfo);
                    break;
            }
        }
    };

    /**
     * Routes by server status: "0000" opens MainActivity; "0002", "0003" and "0006" open
     * BindPhoneActivity; "0001", "0004" and "0005" open LoginActivity. Every matched branch calls
     * finish so Back does not return here. Any other status starts nothing and leaves this screen
     * open.
     */
    private void doLogin(LoginBean log){
        switch (log.getStatus()){
            case "0000":
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case "0001":
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            case "0002":
                startActivity(new Intent(context, BindPhoneActivity.class));
                finish();
                break;
            case "0003":
                startActivity(new Intent(context, BindPhoneActivity.class));
                finish();
                break;
            case "0004":
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            case "0005":
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
            case "0006":
                startActivity(new Intent(context, BindPhoneActivity.class));
                finish();
                break;
        }


    }


    /**
     * 在启动页初始化服务器根地址，并缓存地图搜索数据和导航数据
     */
    private void getData() {
        // Sets the static root URL first, because the map request on the next line builds its
        // address from it.
        URLUtil.rootURL = context.getString(R.string.map_root_url);//服务器根地址
        //获取地图数据
        HttpUtils.doGetAsyn(URLUtil.rootURL + "map3D_getDepartments?zoneid=1001", new HttpUtils.CallBack() {
            public void onRequestComplete(String result) {
                // The department data is cached only when the Utils state check accepts the body;
                // otherwise the previous cache entry is kept.
                if (result != null && Utils.getInstance().state(result)) {
                    ACache.get(context).put("serchSanw", result);
                }
            }
        });
        // The navigation payload is cached for any non-null body, with no content check.
        HttpUtils.doGetAsyn(context.getString(R.string.base_url)+"service/info!entrance", new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                if (result != null) {
                    ACache.get(context).put("naviga", result);
                }
            }
        });
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed instead of crashing the launch
        // screen.
        try {
            context = StartActivity.this;
            initView();
            getData();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            // The push and analytics SDKs are told about the pause before super.onPause runs.
            JPushInterface.onPause(context);
            MobclickAgent.onPause(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(context);
            MobclickAgent.onResume(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    //加载完成进入系统
    public class MyThread extends Thread {
            @Override
            public void run() {
                startActivity(new Intent(context,MainActivity.class));
                finish();
            }
    }
    /**
     * Only logs the response code of an alias/tag call; alias and tags are ignored.
     */
    public TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            Log.i("info","设置别名=="+responseCode);
        }
    };

    private void initView() {
        String username = UserUtils.getUserCode(context);
        String userpwd = UserUtils.getUserPassword(context);

        // Both the stored user code and the password must be non-empty to try an automatic login.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)) {
            // The two-second delay keeps the launch screen visible before LoginActivity opens.
            handler.sendEmptyMessageDelayed(2, 2000);
        }else {
            String deviceCode = Build.SERIAL;
            // The stored password is sent as its MD5 hash, together with the device serial as
            // deviceCode.
            String url=context.getString(R.string.base_url)+"mobile/loginInterface!login?usercode=" + username + "&password=" + MD5.md5(userpwd)+"&deviceCode="+deviceCode;
            RequestParams params = new RequestParams(url);
            // A 5000 ms connect timeout bounds how long an unreachable server delays the launch
            // screen.
            params.setConnectTimeout(5000);
            x.http().get(params, new Callback.CommonCallback<String>() {
                // One Message is shared by all callbacks of this request: onSuccess sets what=1
                // and obj, while onError and onCancelled set what=-1.
                Message message = new Message();
                @Override
                public void onSuccess(String result) {
                    message.obj = result;
                    message.what = 1;

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    message.what = -1;
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    ToastUtil.showShort(context,"异常处理");
                    message.what = -1;
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancellation, so the handler
                    // receives this single Message once whichever way the request ends.
                    handler.sendMessage(message);
                }
            });
        }
    }


}
