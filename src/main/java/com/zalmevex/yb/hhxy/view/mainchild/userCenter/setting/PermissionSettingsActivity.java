/*
 * Lets the user view and change six privacy switches. On create it reads the user code and asks
 * the server for the current flags. On a "true" status it copies them into pasbenn and sets each
 * switch to match. Each switch change writes 0 or 1 into pasbenn and resubmits all six flags in
 * one GET request, whose reply comes back as what 2. pasbenn is the one shared copy of the flags
 * between loading and submitting.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.Entity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight.SmoothCompoundButton;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight.SmoothSwitch;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

/**
 * 系统设置，权限设置
 */

public class PermissionSettingsActivity extends BaseActivity implements View.OnClickListener, SmoothCompoundButton.OnCheckedChangeListener {

    private Context context;
    private SmoothSwitch accept;
    private SmoothSwitch head;
    private SmoothSwitch birth;
    private SmoothSwitch tel;
    private SmoothSwitch email;
    private SmoothSwitch class_tb;
    /**
     * Read in initView; GetState runs after it so the request carries this user code.
     */
    private String userid;
    /**
     * Null until the first reply or switch change; after that, every submit sends its current six
     * values.
     */
    private Pasbenn pasbenn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getApplicationContext();
        setContentLayout(R.layout.activity_permission_settings, R.color.hui_cd);

        initView();

        GetState();
    }

    private void GetState() {
        String url = context.getString(R.string.base_url3) + "service/userCenter!getPrivilege?usercode=" + userid;
        // The dialog is closed in handler on what 1 or -1.
        CustomProgressDialog.createDialog(this, "加载中...");
        XutilsGet.getInstance().getHttp(context, url, handler, 1);
    }

    /**
     * Runs on the main thread; what 1 is the load reply, -1 a failed request and 2 the submit
     * reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CustomProgressDialog.disMissDialog();
                    pasbenn = JSON.parseObject(msg.obj.toString(), Pasbenn.class);
                    if (pasbenn != null && "true".equals(pasbenn.getStatus())) {
                        Initialization(pasbenn);
                    } else {
                        // After a failed load the switches stay as laid out and the flags start at
                        // all zeros, so the next change submits zeros for the untouched ones.
                        pasbenn = new Pasbenn();
                    }
                    break;
                case -1:
                    CustomProgressDialog.disMissDialog();
                    break;
                case 2:
                    Entity entity = JSON.parseObject(msg.obj.toString(), Entity.class);
                    if (entity.getStatus().equals("true")) {
                    }
                    break;
            }
        }
    };

    /**
     * Checks each switch only when its flag is exactly 1, so a value of 2 or -1 shows as off.
     */
    private void Initialization(Pasbenn pasbenn) {

        if (pasbenn.getAccept() == 1) {
            accept.setChecked(true);
        } else {
            accept.setChecked(false);
        }
        if (pasbenn.getHead() == 1) {
            head.setChecked(true);
        } else {
            head.setChecked(false);
        }
        if (pasbenn.getBirth() == 1) {
            birth.setChecked(true);
        } else {
            birth.setChecked(false);
        }
        if (pasbenn.getTel() == 1) {
            tel.setChecked(true);
        } else {
            tel.setChecked(false);
        }
        if (pasbenn.getEmail() == 1) {
            email.setChecked(true);
        } else {
            email.setChecked(false);
        }
        if (pasbenn.getClasses() == 1) {
            class_tb.setChecked(true);
        } else {
            class_tb.setChecked(false);
        }

    }

    private void NetworkSubmit() {
        // Example: user code u1 with only accept on gives
        // setPrivilege?usercode=u1&accept=1&head=0&birth=0&tel=0&email=0&classes=0 after
        // base_url3.
        String url = context.getString(R.string.base_url3) + "service/userCenter!setPrivilege?usercode=" + userid + "&accept=" + pasbenn.getAccept() + "&head=" + pasbenn.getHead() + "&birth=" + pasbenn.getBirth() + "&tel=" + pasbenn.getTel() + "&email=" + pasbenn.getEmail() + "&classes=" + pasbenn.getClasses();
        XutilsGet.getInstance().getHttp(context, url, handler, 2);
    }

    private void initView() {

        userid = UserUtils.getUserCode(context);
        Utils.getInstance().aCache(context);
        setTitle("权限设置");

        accept = (SmoothSwitch) findViewById(R.id.accept);
        head = (SmoothSwitch) findViewById(R.id.head);
        birth = (SmoothSwitch) findViewById(R.id.birth);
        tel = (SmoothSwitch) findViewById(R.id.tel);
        email = (SmoothSwitch) findViewById(R.id.email);
        class_tb = (SmoothSwitch) findViewById(R.id.class_tb);

        accept.setOnCheckedChangeListener(this);
        head.setOnCheckedChangeListener(this);
        birth.setOnCheckedChangeListener(this);
        tel.setOnCheckedChangeListener(this);
        email.setOnCheckedChangeListener(this);
        class_tb.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(SmoothCompoundButton button, boolean isChecked) {
        // Covers a toggle that arrives before any reply; the new Pasbenn starts with all flags at
        // 0, so only the toggled flag can be sent as 1.
        if (pasbenn == null) {
            pasbenn = new Pasbenn();
        }
        // Each case updates one flag and then resubmits all six, so every toggle sends one
        // request.
        switch (button.getId()) {

            case R.id.email:
                if (isChecked) {
                    pasbenn.setEmail(1);
                } else {
                    pasbenn.setEmail(0);
                }
                NetworkSubmit();
                break;
            case R.id.accept:
                if (isChecked) {
                    pasbenn.setAccept(1);
                } else {
                    pasbenn.setAccept(0);
                }
                NetworkSubmit();
                break;
            case R.id.head:
                if (isChecked) {
                    pasbenn.setHead(1);
                } else {
                    pasbenn.setHead(0);
                }
                NetworkSubmit();
                break;
            case R.id.birth:
                if (isChecked) {
                    pasbenn.setBirth(1);
                } else {
                    pasbenn.setBirth(0);
                }
                NetworkSubmit();
                break;
            case R.id.tel:
                if (isChecked) {
                    pasbenn.setTel(1);
                } else {
                    pasbenn.setTel(0);
                }
                NetworkSubmit();
                break;

            case R.id.class_tb:
                if (isChecked) {
                    pasbenn.setClasses(1);
                } else {
                    pasbenn.setClasses(0);
                }
                NetworkSubmit();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Resubmits the current flags unchanged.
            case R.id.commit:
                NetworkSubmit();
                break;
        }
    }
}
