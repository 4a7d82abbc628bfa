/*
 * Login screen. It pre-fills saved credentials, rejects empty fields, and sends an HTTP GET
 * carrying the URL-encoded user code, the MD5 digest of the password and the device serial. The
 * response reaches the handler as a message: what 1 carries the body, -1 signals failure. The
 * handler parses the body into a LoginBean, and doLogin branches on its status code to navigate,
 * cache user info and store credentials. Two bottom links open the 3D map and the college profile
 * page. Pressing back twice within two seconds goes to the home screen and ends the process.
 */
package com.zalmevex.yb.hhxy.view.mainchild.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.MD5;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText EditUsername;
    private EditText EditPassword;
    private Button BtnLogin;
    /**
     * The application context, set in onCreate, is used for toasts, string resources and stored
     * user data.
     */
    private Context context;
    /**
     * Handle to the latest HTTP request, kept so a new login attempt can cancel the previous one.
     */
    private Cancelable cancelable;
    private LinearLayout bottom1,bottom2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, which can leave the screen partly
        // initialised.
        try {
            context = LoginActivity.this.getApplicationContext();
            setContentLayout(R.layout.activity_user_login);
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        hideTitleView();
        EditUsername = (EditText) findViewById(R.id.login_username);
        EditPassword = (EditText) findViewById(R.id.login_password);
        bottom1 = (LinearLayout)findViewById(R.id.bottom1);
        bottom2 = (LinearLayout)findViewById(R.id.bottom2);
        bottom1.setOnClickListener(this);
        bottom2.setOnClickListener(this);
        BtnLogin = (Button) findViewById(R.id.login_login_btn);
        BtnLogin.setOnClickListener(this);
    }

    private void initData() {
        String usercode = UserUtils.getUserCode(context);
        String userpass = UserUtils.getUserPassword(context);
        // Fields are pre-filled only when both a saved code and a saved password exist.
        if (!TextUtils.isEmpty(usercode) && !TextUtils.isEmpty(userpass)) {
            EditUsername.setText(usercode);
            EditPassword.setText(userpass);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_btn:
                String username = EditUsername.getText().toString();
                String password = EditPassword.getText().toString();
                // Only exactly empty strings are rejected; text made only of spaces still triggers
                // a login.
                if (!username.equals("") && !password.equals("")) {
                    login();
                } else ToastUtil.showShortError(context, "用户名或者密码不能为空");
                break;
            case R.id.bottom1:
                startActivity(new Intent(LoginActivity.this, SanWeiActivity.class));
                break;
            case R.id.bottom2:
                // 学院简介
                startActivity(new Intent(LoginActivity.this, WebActivity.class)
                        .putExtra("title","学院简介")
                        .putExtra("linkUrl",getString(R.string.base_url)+"mobile/profileManage_view"));
                break;
        }
    }

    private void login() {
        CustomProgressDialog.createDialog(this, "登录中");
        String usercode = EditUsername.getText().toString();
        String password = EditPassword.getText().toString();
        // The digest replaces the typed password, so the plain text never goes into the URL. Only
        // the user code is passed through Uri.encode.
        password = MD5.md5(password);
        String deviceCode = android.os.Build.SERIAL;
        String temp_url = context.getString(R.string.base_url) + "mobile/loginInterface!login?usercode=" +
                Uri.encode(usercode) + "&password=" + password + "&deviceCode=" + deviceCode;
        // Cancelling the earlier request means rapid repeated taps do not each deliver a response
        // to the handler.
        if (cancelable != null) cancelable.cancel();
        cancelable = XutilsGet.getInstance().getHttp(context, temp_url, handler, 1);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message carries the response body as a String when what is 1; -1 reports a
            // failed request.
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    LoginBean info = JSON.parseObject(result, LoginBean.class);
                    doLogin(info);
                    break;
                case -1:
                    ToastUtil.showShortError(context, "登录失败");
                    break;
            }
            // The dialog is dismissed for every message, including what values not handled above.
            CustomProgressDialog.disMissDialog();
            return false;
        }
    });

    private void doLogin(LoginBean info) {
        // Codes 0000 and 0002 finish this screen. Codes 0003 and 0006 open BindPhoneActivity but
        // leave login on the back stack. Codes 0001 and 0004 clear the offending field. Any other
        // status only dismisses the dialog.
        switch (info.getStatus()) {
            case "0000":
                startActivity(new Intent(context, MainActivity.class));
                // clearMenuCache must run before UserUtils.saveUserInfo. It compares the
                // previously stored user type with the new one, and saving first would make them
                // always match, so the menu cache would never be cleared.
                clearMenuCache(info);
                UserUtils.saveUserInfo(context, info);
                saveUserInfo(info);
                if (!EditPassword.getText().toString().equals("")) {
                    UserUtils.setUserCodePassWord(context, EditUsername.getText().toString(), EditPassword.getText().toString());
                }
                finish();
                break;
            case "0001":
                ToastUtil.showShortError(context, "密码错误");
                EditPassword.setText("");
                break;
            case "0002":
                ToastUtil.showShortWarn(context, "请验证手机");
                startActivity(new Intent(context, BindPhoneActivity.class));
                clearMenuCache(info);
                UserUtils.saveUserInfo(context, info);
                saveUserInfo(info);
                UserUtils.setUserCodePassWord(context, EditUsername.getText().toString(), EditPassword.getText().toString());
                finish();
                break;
            case "0003":
                ToastUtil.showShortWarn(context, "请绑定手机");
                startActivity(new Intent(context, BindPhoneActivity.class));
                clearMenuCache(info);
                UserUtils.saveUserInfo(context, info);
                saveUserInfo(info);
                UserUtils.setUserCodePassWord(context, EditUsername.getText().toString(), EditPassword.getText().toString());
                break;
            case "0004":
                ToastUtil.showShortError(context, "用户不存在");
                EditUsername.setText("");
                break;
            case "0005":
                ToastUtil.showShortError(context, "服务器错误");
                break;
            case "0006":
                ToastUtil.showShortWarn(context, "请绑定手机");
                startActivity(new Intent(context, BindPhoneActivity.class));
                saveUserInfo(info);
                clearMenuCache(info);
                UserUtils.saveUserInfo(context, info);
                UserUtils.setUserCodePassWord(context, EditUsername.getText().toString(), EditPassword.getText().toString());
                break;
        }
    }

    /**
     * Usertype "1" takes the first studentdata entry; any other type takes the first teacherdata
     * entry. The name, the number or code, and the type are stored under "userInfo". A null or
     * empty list returns early and leaves any earlier "userInfo" entry in place.
     */
    public void saveUserInfo(LoginBean info) {
        if (info.getUsertype().equals("1")) {
            if (info.getStudentdata()==null||info.getStudentdata().size() == 0) return;
            UserInfoBean userInfoBean = new UserInfoBean(info.getStudentdata().get(0).getStudentname(),
                    info.getStudentdata().get(0).getStudentno(), info.getUsertype());
            ACache activityCache = Utils.getInstance().aCache(context);
            activityCache.put("userInfo", userInfoBean);
        } else {
            if (info.getTeacherdata()==null||info.getTeacherdata().size() == 0) return;
            UserInfoBean userInfoBean = new UserInfoBean(info.getTeacherdata().get(0).getTeachername(),
                    info.getTeacherdata().get(0).getTeachercode(), info.getUsertype());
            ACache activityCache = Utils.getInstance().aCache(context);
            activityCache.put("userInfo", userInfoBean);
        }
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        long l = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and sets firstTime to 10000. A press at
        // 11500 gives a difference of 1500, which is within 2000, so the app exits. A press at
        // 12500 instead gives 2500 and shows the toast again.
        if (l - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = l;
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            // The home screen is launched first, then the whole process is terminated.
            System.exit(0);
        }
    }

    /**
     * Clears "homeItem" only when an earlier login is stored and its usertype differs from the new
     * one. On a first login the stored info is null, so the cache is kept.
     */
    private void clearMenuCache(LoginBean info) {
        ACache activityCache = Utils.getInstance().aCache(context);
        LoginBean userinfo = UserUtils.getUserInfo(context);
        if (userinfo != null && !(userinfo.getUsertype().equals(info.getUsertype()))) {
            activityCache.remove("homeItem");
        }
    }
}
