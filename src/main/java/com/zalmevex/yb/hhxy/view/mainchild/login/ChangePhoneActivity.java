/*
 * Lets a user prove account ownership before changing the bound phone, by entering a code, an
 * email and the current phone number. check validates all three fields locally, showing an error
 * label under each one that fails, and sends the request through XutilsGet only when all pass. The
 * handler reads the reply's status. On "0000" it opens BindPhoneActivity in change mode, and other
 * known statuses each show a warning toast.
 */
package com.zalmevex.yb.hhxy.view.mainchild.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.ValidatorUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

/**
 * @className: ChangePhoneActivity
 * @description: 修改手机页面
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText EditCode, EditEmail, EditPhone;
    private TextView TextCodeError, TextEmailError, TextPhoneError;
    private View ViewCodeDel, ViewEmailDel, ViewPhoneDel;
    private Button BtnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_change_phone);
        initView();
        initData();
    }

    private void initData() {


    }

    private void initView() {
        setTitle("修改绑定手机");
        EditCode = (EditText) findViewById(R.id.code);
        EditEmail = (EditText) findViewById(R.id.email);
        EditPhone = (EditText) findViewById(R.id.phone);
        TextCodeError = (TextView) findViewById(R.id.code_error);
        TextEmailError = (TextView) findViewById(R.id.email_error);
        TextPhoneError = (TextView) findViewById(R.id.phone_error);
        ViewCodeDel = findViewById(R.id.code_del);
        ViewEmailDel = findViewById(R.id.email_del);
        ViewPhoneDel = findViewById(R.id.phone_del);
        BtnCheck = (Button) findViewById(R.id.check);

        ViewCodeDel.setOnClickListener(this);
        ViewEmailDel.setOnClickListener(this);
        ViewPhoneDel.setOnClickListener(this);
        BtnCheck.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除手机
            case R.id.phone_del:
                EditPhone.setText("");
                break;
            case R.id.code_del:
                EditCode.setText("");
                break;
            case R.id.email_del:
                EditEmail.setText("");
                break;
            case R.id.check:
                check();
                break;
        }

    }

    /**
     * Each field is checked separately, so every failing field shows its error label at once.
     * param stays true only if all three pass.
     */
    private void check() {
        String code = EditCode.getText().toString();
        String email = EditEmail.getText().toString();
        String phone = EditPhone.getText().toString();
        boolean param = true;

        // Only emptiness is checked here. This value is sent as the usercode parameter.
        if (code.equals("")) {
            TextCodeError.setVisibility(View.VISIBLE);
            param = false;
        } else
            TextCodeError.setVisibility(View.GONE);

        if (!ValidatorUtils.isEmail(email)) {
            TextEmailError.setVisibility(View.VISIBLE);
            param = false;
        } else
            TextEmailError.setVisibility(View.GONE);

        if (!ValidatorUtils.isMobile(phone)) {
            TextPhoneError.setVisibility(View.VISIBLE);
            param = false;
        } else
            TextPhoneError.setVisibility(View.GONE);

        if (param) {
            // All three values are URL-encoded. The reply arrives in the handler as message 1.
            String url = getApplicationContext().getString(R.string.base_url) + "mobile/loginInterface!validateModifyBinding?"
                    + "usercode=" + Uri.encode(code)
                    + "&tel=" + Uri.encode(phone)
                    + "&email=" + Uri.encode(email);
            CustomProgressDialog.createDialog2(this, "验证中");
            XutilsGet.getInstance().getHttp(getApplicationContext(), url, handler, 1);
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The dialog is closed before parsing, so it goes away whatever status comes
                    // back.
                    CustomProgressDialog.disMissDialog();
                    JSONObject json = JSON.parseObject((String) msg.obj);
                    String status = json.getString("status");
                    // "0000" starts BindPhoneActivity with "isChangePhoe" set to true, which there
                    // selects validateType 3 and the change title. Statuses outside "0000" to
                    // "0004" show nothing.
                    if (status.equals("0000")) {
                        ToastUtil.showShortTrue(getApplicationContext(), "验证成功");
                        startActivity(new Intent(getApplicationContext(), BindPhoneActivity.class).putExtra("isChangePhoe", true));
                    }
                    else if(status.equals("0001"))
                        ToastUtil.showShortWarn(getApplicationContext(), "用户不存在");
                    else if(status.equals("0002"))
                        ToastUtil.showShortWarn(getApplicationContext(), "邮箱错误");
                    else if(status.equals("0003"))
                        ToastUtil.showShortWarn(getApplicationContext(), "手机号不一致");
                    else if(status.equals("0004"))
                        ToastUtil.showShortWarn(getApplicationContext(),"后台发生错误");
                    break;

                // A what -1 message closes the dialog and shows a network error toast.
                case -1:
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(getApplicationContext(), "网络错误");
                    break;
            }
            return false;
        }
    });
}
