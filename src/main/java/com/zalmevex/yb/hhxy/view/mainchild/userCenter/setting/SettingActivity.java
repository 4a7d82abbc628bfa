/*
 * Builds the user-center settings screen. onCreate saves the application context, sets the
 * settings layout, then initView finds four rows and makes this activity their click listener.
 * onClick switches on the clicked row's id to open the phone-change, about or permission-settings
 * screen, or to log the user out.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.SysApplication;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.view.mainchild.login.ChangePhoneActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;

/**
 * 用户中心设置activity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout AboutItem;
    private RelativeLayout AboutExit;
    private RelativeLayout chagePhone;
    private RelativeLayout settings;
    /**
     * Application context, assigned in onCreate before initView runs, so that every click handler
     * has it when it builds its intent.
     */
    private Context context;

    private void initData() {
    }

    private void initView() {
        setTitle("设置");
        AboutItem = findViewById(R.id.about_about);
        AboutExit = findViewById(R.id.about_exit);
        chagePhone = findViewById(R.id.about_change_phone);
        settings =findViewById(R.id.settings);
        AboutExit.setOnClickListener(this);
        AboutItem.setOnClickListener(this);
        chagePhone.setOnClickListener(this);
        settings.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_change_phone:
                Intent aboutIntent1 = new Intent(context, ChangePhoneActivity.class);
                startActivity(aboutIntent1);
                break;
            case R.id.about_about:
                Intent aboutIntent = new Intent(context, AboutAcitvity.class);
                startActivity(aboutIntent);
                break;
            case R.id.about_exit:
                // Logout clears the saved user code and password to empty strings and resets the
                // cached "homeItemVersion" to "0". It then opens the login screen, calls exit on
                // SysApplication and finishes this activity.
                UserUtils.setUserCodePassWord(context,"","");
                Utils.getInstance().aCache(context).put("homeItemVersion", "0");
               Intent intent1=new Intent(context, LoginActivity.class);
               startActivity(intent1);
              SysApplication.getInstance().exit();
                finish();

                break;
            case R.id.settings:
                startActivity(new Intent(context,PermissionSettingsActivity.class));
                // Finishing here removes the settings screen, so going back from permission
                // settings does not return to it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentLayout(R.layout.activity_setting_layout);
        initView();
        initData();

    }

}
