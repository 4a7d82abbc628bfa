/*
 * Shows one building's total water and electricity use for today, yesterday, this month and this
 * year, and opens a detailed statistics screen once that data has loaded. initData reads the
 * building id and name from the arguments and starts EnergyInfo, which fetches the totals over
 * HTTP. Its callback then does one of three things: it fills the eight value fields through
 * setInfo, shows the server's error text on the no-data overlay, or shows the reload overlay.
 * Small helper methods toggle the loading, reload and no-data overlays, and the tag field, set by
 * the callback, decides whether the statistics button does anything.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.TotalEnergyBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.energyconsumption.HydropowerStatisticsActivty;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class MapEnergyConsumption extends BaseFragment implements View.OnClickListener{

    private TextView roomName, roomFacilities, administrator;
    private Button distance, sendButton;
    private RelativeLayout no_data,relaLoading,relaReload;
    /**
     * tv holds the no-data message. tv1 to tv8 hold the values, with odd ones for electricity and
     * even ones for water, paired for today, yesterday, month and year.
     */
    private  TextView tv,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;

    private LinearLayout ll;
    private long polygonid;
    private String name;
    private double map [];

    @Override
    public int getLayout() {
        return R.layout.fragment_total_energy;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();

        polygonid = bundle.getLong("polygonid", 0);
        map=bundle.getDoubleArray("map");
        // The name falls back to a fixed building label when the argument is missing; it is shown
        // in roomName and later passed to the statistics screen. roomName must already exist here,
        // so initView has to run first.
        name=bundle.getString("name","1号教学楼");
        roomName.setText(name);
        distance.setText("能耗总量统计");
        EnergyInfo(polygonid);
    }

    /**
     * Set true only after a successful response and false after a server error or network failure;
     * a parse exception leaves it unchanged. It starts false, so until data arrives the statistics
     * button only shows a toast.
     */
    private  boolean tag=false;
    @Override
    public void initView() {
        distance = (Button) mView.findViewById(R.id.distance);
        ll = (LinearLayout) mView.findViewById(R.id.ll);
        roomName = (TextView) mView.findViewById(R.id.room_name);
        tv1=(TextView) mView.findViewById(R.id.tv1);
        tv2=(TextView) mView.findViewById(R.id.tv2);
        tv3=(TextView) mView.findViewById(R.id.tv3);
        tv4=(TextView) mView.findViewById(R.id.tv4);
        tv5=(TextView) mView.findViewById(R.id.tv5);
        tv6=(TextView) mView.findViewById(R.id.tv6);
        tv7=(TextView) mView.findViewById(R.id.tv7);
        tv8=(TextView) mView.findViewById(R.id.tv8);
        roomFacilities = (TextView) mView.findViewById(R.id.room_facilities);
        administrator = (TextView) mView.findViewById(R.id.administrator);
        sendButton = (Button) mView.findViewById(R.id.send_button);
        no_data=(RelativeLayout)mView.findViewById(R.id.no_data);
        relaLoading=(RelativeLayout)mView.findViewById(R.id.rela_loading);
        relaReload=(RelativeLayout)mView.findViewById(R.id.rela_reload);
        tv=(TextView)mView.findViewById(R.id.tv);

        sendButton.setOnClickListener(this);
        relaReload.setOnClickListener(this);
        distance.setOnClickListener(this);
        // Returning true consumes every touch that reaches ll, so taps on its empty area do not
        // fall through to views behind the panel.
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_reload:
                // Retry: the loading overlay replaces the reload overlay before the same request
                // is sent again.
                showLoadingView();
                EnergyInfo(polygonid);
                break;
            case R.id.distance:
                if (tag) {
                    Intent intent = new Intent(getContext(), HydropowerStatisticsActivty.class);
                    // buildid is sent as a String made by concatenation, so building 42 is sent as
                    // "42".
                    intent.putExtra("buildid", "" + polygonid);
                    intent.putExtra("name",name);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getContext(), "当前建筑暂无能耗设备");
                }
                break;
        }

    }

    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }

    public void hideReloadView() {
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }

    public void showReloadView() {
        relaLoading.setVisibility(View.GONE);
        relaReload.setVisibility(View.VISIBLE);
    }

    private void show() {
        relaLoading.setVisibility(View.GONE);
        relaReload.setVisibility(View.GONE);
        // Used for errors reported by the server: the loading and reload overlays are both hidden
        // and the no-data overlay carrying tv's message is shown.
        no_data.setVisibility(View.VISIBLE);
    }


    public void setInfo(TotalEnergyBeen bean) {
        // When getActivtiy returns null nothing is updated, not even the loading overlay.
        if(getActivtiy()!=null){
        if (bean != null) {
            String electricunit = bean.getElectricunit();
            String waterunit = bean.getWaterunit();
            administrator.setText("本月统计:");
            // Each field uses only the first element of its period's list, so an empty list throws
            // here inside EnergyInfo's try. The value is drawn in orange (blue for water) and
            // followed by the bean's unit, so a value of 120.5 with unit kWh reads "用电 120.5kWh".
            tv1.setText(Html.fromHtml("<font color=#424242>用电</font> " +"<font color=#fc8661>"+ bean.getToday().get(0).getElectricValue()+"</font><font color=#424242>"+bean.getElectricunit() +"</font>"));
            tv2.setText(Html.fromHtml("<font color=#424242>用水</font> " +"<font color=#71b9ff>"+ bean.getToday().get(0).getWaterValue()+"</font> <font color=#424242>"+bean.getWaterunit() +"</font>"));

            tv3.setText(Html.fromHtml("<font color=#424242>用电</font> " +"<font color=#fc8661>"+ bean.getYesterday().get(0).getElectricValue()+"</font> <font color=#424242>"+bean.getElectricunit() +"</font>"));
            tv4.setText(Html.fromHtml("<font color=#424242>用水</font> " +"<font color=#71b9ff>"+ bean.getYesterday().get(0).getWaterValue()+"</font> <font color=#424242>"+waterunit +"</font>"));

            tv5.setText(Html.fromHtml("<font color=#424242>用电</font> " +"<font color=#fc8661>"+ bean.getMonth().get(0).getElectricValue()+"</font> <font color=#424242>"+electricunit +"</font>"));
            tv6.setText(Html.fromHtml("<font color=#424242>用水</font> " +"<font color=#71b9ff>"+ bean.getMonth().get(0).getWaterValue()+"</font> <font color=#424242>"+waterunit +"</font>"));

            tv7.setText(Html.fromHtml("<font color=#424242>用电</font> " +"<font color=#fc8661>"+ bean.getYear().get(0).getElectricValue()+"</font> <font color=#424242>"+electricunit +"</font>"));
            tv8.setText(Html.fromHtml("<font color=#424242>用水</font> " +"<font color=#71b9ff>"+ bean.getYear().get(0).getWaterValue()+"</font> <font color=#424242>"+waterunit +"</font>"));
        }
        // Runs even when bean is null, so the spinner also stops for an empty result.
        relaLoading.setVisibility(View.GONE);}
    }


    //获取建筑能耗总量统计
    public void  EnergyInfo(long bulid){
        RequestBean requestBean = new RequestBean();
        // The request secret is built from the building id and the user code, and its toDesString
        // form goes into the query string.
        requestBean.setContent(bulid+"",UserUtils.getUserCode(getContext()));
        // For building 42 this gives base_url_4 +
        // "app/energy_bulidTotalStatistics?buildid=42&secret=" followed by the secret string.
        String url=getContext().getString(R.string.base_url_4)+"app/energy_bulidTotalStatistics?buildid="+bulid+"&"+"secret="+requestBean.toDesString();


        new FormBody
                .Builder()
                .add("secret", requestBean.toDesString())
                .add("buildid",bulid+"")
                .build();

        HttpUtils.getInstance().get(getHanler(), url, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                try {
                    // Any parse error or missing field lands in the catch below. The reload overlay
                    // is then shown and tag stays as it was.
                    TotalEnergyBeen bean = JSON.parseObject(response, TotalEnergyBeen.class);
                    // A false status means the server returned its own error: its errorContent
                    // field is shown on the no-data overlay and tag is cleared.
                    if (bean.isStatus()) {
                        setInfo(bean);
                        tag=true;
                    } else {
                        JSONObject jsonObject= JSON.parseObject(response);
                        tv.setText(jsonObject.get("errorContent").toString());
                        tag=false;
                        show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showReloadView();
                }

            }
            @Override
            public void onError(Call call, final IOException e) {
                // On a network failure the reload overlay and a toast are shown, and tag is
                // cleared so the statistics button stays inactive.
                showReloadView();
                ToastUtil.showShort(getContext(),"网络错误");
                tag=false;

            }
        });
    }

}
