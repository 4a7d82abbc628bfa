/*
 * Verifies, binds or changes the user's phone number with an SMS captcha. initData derives
 * validateType from the stored login status and the "isChangePhoe" intent extra, and initView uses
 * the same inputs to set the title, the button text and whether the phone field is locked. Sending
 * a code goes through XutilsGet to the handler as message 1. On success a Timer posts message 100
 * every second to drive a 60-second resend countdown. The bind request returns as message 2, and
 * its status decides whether the app saves the new number, goes to MainActivity or shows an error.
 */
package com.zalmevex.yb.hhxy.view.mainchild.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.ValidatorUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @className: BindPhoneActivity
 * @description: 绑定手机页面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Context context;
    private View vcodeDel, phoneDel;
    private TextView TextchangePhone;
    private Button BtnSendVCode, BtnBindPhone;
    private EditText Editphone, EditVcode;

    /**
     * The Timer exists only while a countdown runs. onDestroy cancels it if one was created.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown. A value of 60 means no countdown is running, which
     * afterTextChanged checks before touching the send button.
     */
    private int vtime = 60;
    /**
     * Defaults to 1 and is overwritten by initData. It is sent as the validateType query parameter
     * in the captcha check.
     */
    private int validateType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentLayout(R.layout.activity_bind_phone);
        initView();
        initData();
    }


    private void initData() {
        // The extra key is spelled "isChangePhoe" and must match what ChangePhoneActivity puts.
        // This file reads it again in initView and in the handler.
        boolean isChangePhone = getIntent().getBooleanExtra("isChangePhoe", false);
        LoginBean user = UserUtils.getUserInfo(context);
        String status = user.getStatus();
        //登陆验证类型 1,验证手机号   2,绑定手机号   3,修改手机
        //未验证
        if (status.equals("0003") || status.equals("0006"))
            validateType = 1;
            //未绑定
        else if (status.equals("0002"))
            validateType = 2;
        // The change flag overrides the status mapping. Any status other than the three listed
        // keeps the default of 1.
        if (isChangePhone)
            validateType = 3;
    }


    /**
     * 绑定手机号
     *
     * @param vcode
     * @param phone
     */
    private void BingPhone(String vcode, String phone) {
        if (TextUtils.isEmpty(vcode))
            ToastUtil.showShortWarn(context, "请输入验证码");
        else {
            // Dialogs receive the activity because they need its window. Network calls and toasts
            // use the application context.
            CustomProgressDialog.createDialog2(this, "绑定中");
            String usercode = UserUtils.getUserCode(context);
            // The captcha and phone are URL-encoded, while usercode is inserted as stored. The
            // reply arrives as message 2.
            String url = context.getString(R.string.base_url)
                    + "mobile/loginInterface!validateCaptcha?"
                    + "usercode=" + usercode
                    + "&captcha=" + Uri.encode(vcode)
                    + "&tel=" + Uri.encode(phone)
                    + "&validateType=" + validateType;
            XutilsGet.getInstance().getHttp(context, url, handler, 2);
        }

    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void SendVCode(String phone) {
        // The phone is appended without encoding. onClick only reaches this after the number
        // passes ValidatorUtils.isMobile. The reply arrives as message 1.
        CustomProgressDialog.createDialog2(this, "发送中...");
        String usercode = UserUtils.getUserCode(context);
        String url = context.getString(R.string.base_url)
                + "mobile/loginInterface!sendCaptcha?"
                + "usercode=" + usercode
                + "&tel=" + phone;
        XutilsGet.getInstance().getHttp(context, url, handler, 1);
    }

    private void initView() {
        //返回键
        getbtn_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
        TextchangePhone = (TextView) findViewById(R.id.change_phone);
        Editphone = (EditText) findViewById(R.id.stu_classes);

        BtnBindPhone = (Button) findViewById(R.id.bing_phone);
        phoneDel = findViewById(R.id.phone_del);
        vcodeDel = findViewById(R.id.vcode_del);

        BtnSendVCode = (Button) findViewById(R.id.send_vcode);
        EditVcode = (EditText) findViewById(R.id.vcode);

        BtnSendVCode.setOnClickListener(this);
        Editphone.addTextChangedListener(this);
        phoneDel.setOnClickListener(this);
        vcodeDel.setOnClickListener(this);
        BtnBindPhone.setOnClickListener(this);
        TextchangePhone.setOnClickListener(this);

        //登录用户信息
        LoginBean user = UserUtils.getUserInfo(context);

        // INVISIBLE hides the change-phone link but keeps its layout space.
        if (user.getStatus().equals("0003"))
            TextchangePhone.setVisibility(View.INVISIBLE);

        //当前状态为换绑状态
        boolean isChangePhone = getIntent().getBooleanExtra("isChangePhoe", false);
        //换绑状态,设置标题
        if (isChangePhone) {
            setTitle("修改绑定手机号");
            BtnBindPhone.setText("绑定");
        }
        else {
            setTitle("登录验证");
            BtnBindPhone.setText("验证");
        }

        // For status "0002" outside change mode, the stored number is filled in and locked, and
        // its clear button is hidden, so only the captcha is entered.
        if (user.getStatus().equals("0002"))
            if (!isChangePhone) {
                Editphone.setText(user.getTel());
                Editphone.setEnabled(false);
                phoneDel.setVisibility(View.GONE);
            }
    }

    /**
     * 倒计时定时器
     */
    private void startTimer() {
        // The first tick fires immediately and then every 1000 ms on the Timer's own thread. The
        // task only posts message 100, so the view changes happen in the handler on the main
        // thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 0, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is only toggled when no countdown is running, so editing the number
        // mid-countdown cannot re-enable it. The else belongs to the length check: 11 characters
        // enable sending, while 10 or 12 disable it.
        if (this.vtime == 60)
            if (s.toString().length() == 11) {
                BtnSendVCode.setEnabled(true);
                BtnSendVCode.setTextColor(Color.WHITE);
            } else {
                BtnSendVCode.setEnabled(false);
                BtnSendVCode.setTextColor(0xf2696969);
            }
    }

    /**
     * Created on the main thread with a Callback. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //获取验证码
                case 1:
                    JSONObject json = JSON.parseObject((String) msg.obj);
                    String status = json.getString("status");
                    // On "success" the send button is disabled and the countdown starts. The
                    // progress dialog is dismissed in either branch.
                    if (status.equals("success")) {
                        BtnSendVCode.setEnabled(false);
                        BtnSendVCode.setTextColor(0xf2696969);
                        startTimer();
                    } else
                        ToastUtil.showShortWarn(context, "验证码请求失败");
                    CustomProgressDialog.disMissDialog();
                    break;
                //绑定手机
                case 2:
                    JSONObject json2 = JSON.parseObject((String) msg.obj);
                    // "0000" means success, and "0001" and "0002" get their own error toasts. Any
                    // other status only closes the dialog.
                    if (json2.getString("status").equals("0000")) {
                        boolean isChangePhone = getIntent().getBooleanExtra("isChangePhoe", false);
                        LoginBean user = UserUtils.getUserInfo(context);
                        //修改用户手机号
                        if (isChangePhone) {
                            ToastUtil.showShortTrue(context, "成功修改手机号");
                            // The edited number is saved into the stored user info. This screen is
                            // then reopened without the extra, so it comes up in verify mode.
                            user.setTel(Editphone.getText().toString());
                            UserUtils.saveUserInfo(context, user);
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                        //绑定用户手机号
                        else {
                            ToastUtil.showShortTrue(context, "绑定成功");
                            startActivity(new Intent(context, MainActivity.class));
                        }
                    } else if (json2.getString("status").equals("0001"))
                        ToastUtil.showShortError(context, "验证码错误");
                    else if (json2.getString("status").equals("0002"))
                        ToastUtil.showShortError(context, "后台发生错误");
                    CustomProgressDialog.disMissDialog();
                    break;
                //倒计时
                case 100:
                    // Worked example: the immediate first tick shows "59s", and the 60th tick
                    // shows "0s". The 61st tick drops vtime to -1, which cancels the timer,
                    // restores 60 so afterTextChanged gating resumes, and re-enables the button.
                    vtime--;
                    if (vtime >= 0)
                        BtnSendVCode.setText(vtime + "s后重发");
                    else {
                        timer.cancel();
                        vtime = 60;
                        BtnSendVCode.setText("发送验证码");
                        BtnSendVCode.setEnabled(true);
                        BtnSendVCode.setTextColor(Color.WHITE);
                    }
                    break;

                //失败
                case -1:
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(context, "网络错误");
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // The timer is cancelled and pending tick messages are removed, so no countdown update
        // reaches the views after destruction. The timer is null if a code was never sent.
        if (timer != null)
            timer.cancel();
        handler.removeMessages(100);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the login screen. super is not called, so the key by itself does not
        // finish this activity.
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_del:
                Editphone.setText("");
                break;
            case R.id.vcode_del:
                EditVcode.setText("");
                break;
            case R.id.change_phone:
                startActivity(new Intent(context, ChangePhoneActivity.class));
                break;
            case R.id.bing_phone:
                BingPhone(EditVcode.getText().toString(), Editphone.getText().toString());
                break;
            case R.id.send_vcode:
                String phone = Editphone.getText().toString();
                // Empty input and numbers that fail isMobile each get a warning toast. Only
                // numbers that pass both checks reach SendVCode.
                if (TextUtils.isEmpty(phone))
                    ToastUtil.showShortWarn(context, "手机号不能为空");
                else if (!ValidatorUtils.isMobile(phone))
                    ToastUtil.showShortWarn(context, "不是手机号码");
                else
                    this.SendVCode(Editphone.getText().toString());
                break;
        }

    }
}
