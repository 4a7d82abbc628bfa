/*
 * Shows the details of one meter for a map polygon. initData reads the polygonid argument and
 * posts it to the energy_meterDetail endpoint, and the parsed response fills a grid of label/value
 * TextViews. Both HTTP callbacks touch views, so initView must have found them before the response
 * arrives. The meter type in the response sets the action button's label and is kept in metertype
 * for onClick, which either shows a toast or opens PowerStatisticsActivity. Three overlays
 * (loading, reload, no data) report how the request went.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.ErSheBieBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.energyconsumption.PowerStatisticsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class MapHydroPowerFragment extends BaseFragment implements View.OnClickListener {

    private TextView room_name;
    private IconView tu_biao;
    private Button distance;
    /**
     * Odd-numbered fields hold a label and the next even-numbered field holds its value; tv7/tv8
     * depend on the meter type, and tv8 is always cleared.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
    private long polygonid;
    private RelativeLayout no_data, rela_loading, rela_reload;
    /**
     * Set only in setInfo and read in onClick, so it stays null until a successful response has
     * been shown.
     */
    private String metertype;


    @Override
    public int getLayout() {
        return R.layout.framgent_water_power;
    }


    /**
     * Shows the loading overlay and hides the reload overlay, which has the same effect as
     * showLoadingView.
     */
    public void hideReloadView() {
        rela_loading.setVisibility(View.VISIBLE);
        rela_reload.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        // A missing argument gives 0, and that 0 is still sent to the server.
        polygonid = getArguments().getLong("polygonid", 0);
        GetData(polygonid);
    }

    @Override
    public void initView() {
        room_name = (TextView) mView.findViewById(R.id.room_name);
        distance = (Button) mView.findViewById(R.id.distance);
        tv1 = (TextView) mView.findViewById(R.id.tv1);
        tv2 = (TextView) mView.findViewById(R.id.tv2);
        tv3 = (TextView) mView.findViewById(R.id.tv3);
        tv4 = (TextView) mView.findViewById(R.id.tv4);
        tv5 = (TextView) mView.findViewById(R.id.tv5);
        tv6 = (TextView) mView.findViewById(R.id.tv6);
        tv7 = (TextView) mView.findViewById(R.id.tv7);
        tv8 = (TextView) mView.findViewById(R.id.tv8);
        tv9 = (TextView) mView.findViewById(R.id.tv9);
        tv10 = (TextView) mView.findViewById(R.id.tv10);
        tv11 = (TextView) mView.findViewById(R.id.tv11);
        tv12 = (TextView) mView.findViewById(R.id.tv12);
        tu_biao = (IconView) mView.findViewById(R.id.tu_biao);
        no_data = (RelativeLayout) mView.findViewById(R.id.no_data);
        rela_loading = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        rela_reload = (RelativeLayout) mView.findViewById(R.id.rela_reload);
        distance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distance:
                // The label is empty until setInfo matches one of its three meter types, so a
                // click before that, or on another type, does nothing.
                if (!TextUtils.isEmpty(distance.getText().toString().trim())) {
                    // For type 50101 only a toast appears (flow queries are not supported yet),
                    // and no activity starts.
                    if (metertype.equals("50101")) {
                        ToastUtil.showShort(getContext(), "当前还不支持流量查询");
                    } else {
                        Intent intent = new Intent(getContext(), PowerStatisticsActivity.class);
                        intent.putExtra("metertype", metertype);
                        // polygonid goes out as a String built by concatenation, and the room name
                        // is taken from the text already on screen.
                        intent.putExtra("polygonid", polygonid + "");
                        intent.putExtra("room_name", room_name.getText().toString().trim());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void GetData(long id) {
        RequestBean bean = new RequestBean();
        // The id string and the current user code form the request content, and its toDesString()
        // form is sent as the secret field alongside the plain id.
        bean.setContent(id + "", UserUtils.getUserCode(getContext()));
        String url = getContext().getString(R.string.base_url_4) + "app/energy_meterDetail";
        FormBody formBody = new FormBody.Builder()
                .add("secret", bean.toDesString())
                .add("id", id + "")
                .build();
        // On failure a toast is shown and the reload overlay replaces the loading one. On success
        // the body is parsed with fastjson.
        HttpUtils.getInstance().post(getHanler(), url, formBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getContext(), "失败了");
                showReloadView();
            }

            @Override
            public void onSuccess(Call call, String string) {
                ErSheBieBeen been = JSON.parseObject(string, ErSheBieBeen.class);
                // Status is compared as the string "true", and any other value shows the no-data
                // overlay instead of the details.
                if (been.getStatus().equals("true")) {
                    setInfo(been);
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Hides both the loading and the reload overlays and shows no_data, which ends the loading
     * state on a failed status.
     */
    private void show() {
        rela_loading.setVisibility(View.GONE);
        rela_reload.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    private boolean fuck = false;

    public void setInfo(ErSheBieBeen been) {
        // When getActivtiy() returns null every update is skipped, and metertype is left unset as
        // well.
        if (getActivtiy() != null) {
            room_name.setText(been.getName());
            tv1.setText("从属建筑:");
            tv2.setText(been.getBuildName());
            tv3.setText("监测时间:");
            tv4.setText(been.getMonitorTime());
            tv5.setText("当前状态:");
            tv6.setText(been.getMeterstatus());
            tv9.setText("设备地址:");
            tv10.setText(been.getAddress());
            tv11.setText("设备类型:");
            tv12.setText(been.getMetertypeName());
            metertype = been.getMetertype();
            // Example: metertype "50205" gives the button "用水统计" and tv7 "流        量:". Types
            // other than these three keep the layout's button text.
            if (been.getMetertype().equals("50107")) {
                distance.setText("用电统计");
                tv7.setText("有功电度:");
                tv8.setText("");
            } else if (been.getMetertype().equals("50205")) {
                distance.setText("用水统计");
                tv7.setText("流        量:");
                tv8.setText("");
            } else if (been.getMetertype().equals("50101")) {
                distance.setText("流量统计");
                tv7.setText("流        量:");
                tv8.setText("");
            }

            // Only the loading overlay is hidden here; reload and no_data keep whatever visibility
            // they already had.
            rela_loading.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        rela_loading.setVisibility(View.VISIBLE);
        rela_reload.setVisibility(View.GONE);
    }

    public void showReloadView() {
        rela_loading.setVisibility(View.GONE);
        rela_reload.setVisibility(View.VISIBLE);
    }
}
