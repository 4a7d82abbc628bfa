/*
 * Shows per-floor detail records in an expandable list. initView reads the header values, a
 * comma-separated id list and a boolean flag from the intent. chuli then picks one icon/label pair
 * and one meter code from the flag, and sends one POST per id. Every callback, success or error,
 * bumps the shared totle counter. Once it reaches the number of ids, the handler builds
 * MyDetailedAdapter from the collected groups and expands all of them.
 */
package com.zalmevex.yb.hhxy.view.energyconsumption;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.MyDetailedAdapter;
import com.zalmevex.yb.hhxy.model.bean.DetailedBeen;
import com.zalmevex.yb.hhxy.model.bean.EnergyBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

public class LegendDataActivity extends BaseActivity {
    private ExpandableListView expandableList;
    private MyDetailedAdapter adapter;
    private Context context;
    private String buildid, datetime, floorid, name, price, value, pt;
    private TextView dian_liang, date_tv, tv_lou, tv_time, tv_water, tv_money;
    private List<EnergyBeen> listdate = new ArrayList<>();
    private List<DetailedBeen> beens = new ArrayList<>();
    private String[] strs;
    private boolean flag;
    /**
     * Counts answered requests across all callbacks; it is compared with strs.length to detect the
     * last reply.
     */
    private int totle = 0;
    /**
     * Splitting on the one-character class "[,]" turns "3,7,9" into three ids, so three requests
     * go out, all with the same meter code: "50107" when flag is true, "50205" otherwise.
     */
    private void chuli() {
        try {
            strs = pt.split("[,]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag) {
            Drawable drawable = getResources().getDrawable(R.mipmap.y_dian);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dian_liang.setCompoundDrawables(drawable, null, null, null);
            dian_liang.setText("用电量:");
            for (int i = 0; i < strs.length; i++) {
                EnergyInfo(buildid, datetime, strs[i], "50107");
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.y_shiu);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dian_liang.setCompoundDrawables(drawable, null, null, null);
            dian_liang.setText("用水量:");
            for (int i = 0; i < strs.length; i++) {
                EnergyInfo(buildid, datetime, strs[i], "50205");
            }
        }
    }

    private void initView() {
        setTitle("明细数据");
        expandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
        buildid = getIntent().getStringExtra("buildid");
        datetime = getIntent().getStringExtra("datetime");
        floorid = getIntent().getStringExtra("floorid");
        name = getIntent().getStringExtra("name");
        price = getIntent().getStringExtra("price");
        value = getIntent().getStringExtra("value");
        pt = getIntent().getStringExtra("pt");
        flag = getIntent().getBooleanExtra("flag", false);
        dian_liang = (TextView) findViewById(R.id.dian_liang);
        date_tv = (TextView) findViewById(R.id.date_tv);
        tv_lou = (TextView) findViewById(R.id.tv_lou);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_water = (TextView) findViewById(R.id.tv_water);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time.setText(datetime);
        tv_lou.setText(name);
        tv_water.setText(value);
        tv_money.setText("￥" + price);
        jianting();
        chuli();
    }

    private void jianting() {
        //用来监听ExpandableListView的单击事件
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups stay expanded as the handler
                // left them and tapping a header does not collapse them.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_legend_data, R.color.grey1);
        context = this;
        initView();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // A fresh adapter is built over the whole listdate once every request has
                    // answered. Groups appear in the order the responses arrived, not in the order
                    // of ids in pt.
                    adapter = new MyDetailedAdapter(context, listdate, flag);
                    expandableList.setAdapter(adapter);
                    //设置默认为展开状态
                    if (adapter != null) {
                        // count is read once and every group index from 0 to size-1 is expanded,
                        // so all groups open by default.
                        for (int i = 0, count = listdate.size(); i < count; i++) {
                            expandableList.expandGroup(i);
                        }
                    }
                    break;
            }
        }
    };

    public void EnergyInfo(String buildid, String datetime, String floorid, String metertype) {
        RequestBean requestBean = new RequestBean();
        // The secret is built from the four request fields concatenated in this order plus the
        // user code; the form fields below carry the same values separately.
        requestBean.setContent(buildid + datetime + floorid + metertype, UserUtils.getUserCode(getContext()));
        String UrlPath = getContext().getString(R.string.base_url_4) + "app/energy_bulidStatisticsDetail";
        FormBody formBody = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("buildid", buildid)
                .add("datetime", datetime)
                .add("floorid", floorid)
                .add("metertype", metertype)
                .build();
        HttpUtils.getInstance().post(handler, UrlPath, formBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // Errors count toward totle too, so a failed floor does not block the list. For
                // example, with two ids, one failure and one success still reach totle 2 and send
                // message 200.
                totle++;
                ToastUtil.showShort(getContext(), "网络错误");
                if (totle >= strs.length) {
                    handler.sendEmptyMessage(200);
                }
            }

            @Override
            public void onSuccess(Call call, String response) {
                totle++;
                ServerListBean<DetailedBeen> result;
                result = JSON.parseObject(response, new TypeReference<ServerListBean<DetailedBeen>>() {
                });
                // A group is added only when status is "true" and the data list is non-empty.
                // beens is replaced by each response, not merged, and each group keeps its own
                // list.
                if (result.getStatus().equals("true")) {
                    beens = result.getData();
                    if (beens.size() > 0) {
                        listdate.add(new EnergyBeen(floorid, beens));
                    }
                }
                // Whichever callback arrives last triggers the display, whether it succeeded or
                // failed.
                if (totle >= strs.length) {
                    handler.sendEmptyMessage(200);
                }
            }
        });
    }
}
