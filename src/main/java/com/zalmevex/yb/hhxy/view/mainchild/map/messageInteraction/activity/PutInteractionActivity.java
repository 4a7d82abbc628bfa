/*
 * Lets the user write a text message and post it for one polygon, whose id comes in through the
 * launching Intent. initData creates the presenter and reads the id. initView wires the back and
 * send views. A send tap is checked for empty text and then handed to presenter.sendMessage. As a
 * PutInteractionInterface, the activity then gets sendError or sendSuccess back. Success shows a
 * toast, posts a "sendSuccess" string on the default EventBus and closes the screen.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.PutInteractionPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.PutInteractionInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态 发送内容Activity
 */
public class PutInteractionActivity extends BaseActivity implements View.OnClickListener, PutInteractionInterface {

    /**
     * Built in initData with this activity as its view, so results arrive through sendError and
     * sendSuccess.
     */
    private PutInteractionPresenter presenter;

    private TextView textLeft;
    private EditText editMessage;
    private TextView textSend;
    private long polygonid;

    @Override
    public int getLayout() {
        return R.layout.activity_put_interaction;
    }

    @Override
    public void initData() {
        presenter = new PutInteractionPresenter(this);
        // Falls back to 0 when the Intent has no "polygonid" extra, and that value is still sent
        // with the message.
        polygonid = getIntent().getLongExtra("polygonid",0);
    }

    @Override
    public void initView() {
        setTitle("发布动态");
        hideToolBar();
        textLeft = (TextView) findViewById(R.id.btn_left);
        editMessage = (EditText) findViewById(R.id.message);
        textSend = (TextView) findViewById(R.id.put);
        textSend.setOnClickListener(this);
        textLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.put:
                // Only the exact empty string is rejected; text made only of spaces passes this
                // check and is sent.
                if (editMessage.getText().toString().equals("")) {
                    ToastUtil.showShortError(getContext(),"发送内容不能为空");
                } else
                    presenter.sendMessage(UserUtils.getUserCode(getContext()),polygonid,editMessage.getText().toString());
                break;
        }
    }


    @Override
    public void sendError(String message) {
        ToastUtil.showShortError(getContext(),message);
    }

    @Override
    public void sendSuccess() {
        ToastUtil.showShortTrue(getContext(),"发送成功");
        // Any EventBus subscriber registered for String events receives this, so listeners tell it
        // apart from other String posts by its text.
        EventBus.getDefault().post(new String("sendSuccess"));
        // Finishes only after the toast and event, so the posted event is already out when the
        // screen closes.
        getActivtiy().finish();
    }
}
