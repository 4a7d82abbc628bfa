/*
 * Shows building energy statistics: the user picks start and end dates and floors in a grid, then
 * one of two buttons sends a paged form POST whose result fills a list inside a sliding panel.
 * onClick validates the input, builds the floor id string with ReturnFloor, resets page and data2,
 * and calls EnergyInfo, whose success callback passes rows to initData and stores the unit and
 * page count. scrollBottomState reuses the stored filters (pt, dates, flag) to fetch later pages
 * until page reaches count. A scroll listener fades the toolbar and shows the chosen floor labels
 * kept in bb.
 */
package com.zalmevex.yb.hhxy.view.energyconsumption;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.TestBean21;
import com.zalmevex.yb.hhxy.model.bean.TotalBeen;
import com.zalmevex.yb.hhxy.model.bean.TotalChildrenBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.scrolllayout.ScrollLayout;
import com.zalmevex.yb.hhxy.view.scrolllayout.content.ContentListView;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * description:用电，用水统计
 */

public class HydropowerStatisticsActivty extends BaseActivity implements View.OnClickListener, ContentListView.MyPullUpListViewCallBack {

    private GridView gridView;
    /**
     * Not read or written by any code here.
     */
    private List<TestBean21> data = new ArrayList<>();
    /**
     * Six floor cells "1F".."6F" at indexes 0 to 5, then the "全选" cell at index 6, filled by load;
     * the index decides the floor id built in ReturnFloor.
     */
    private List<FloorBeen> listData = new ArrayList<>();
    /**
     * Every row loaded so far for the current query; it backs the result adapter and row clicks
     * index into it, so onClick clears it before page 1 is requested.
     */
    private List<TotalChildrenBeen> data2 = new ArrayList<>();
    private QuickAdapter<TotalChildrenBeen> quickAdapter;
    private QuickAdapter<FloorBeen> quickAdapter2;
    private Context context;
    private Button whole;
    private TextView display_tv;
    private TextView tv_name;
    private Button dian_btn;
    private Button water_btn;
    private TextView start_tv;
    private TextView end_tv;
    /**
     * Which date field the shared DateSet listener writes: true for start_tv, false for end_tv,
     * set by onClick just before the picker opens.
     */
    private boolean tag = false;
    private Calendar calendar;
    private TextView tv_day;
    private ScrollLayout mScrollLayout;
    /**
     * true after a dian_btn query (meter type "50107"), false after a water_btn query ("50205");
     * picks the meter type for later pages, the icon in each row, and is passed on to
     * LegendDataActivity.
     */
    private boolean flag = true;
    private ContentListView my_list;
    /**
     * Comma-separated floor ids of the last sent query, without a trailing comma, reused when more
     * pages load.
     */
    private String pt;
    private String buildid;
    /**
     * 1-based page of the last request; compared with count to decide whether another page exists.
     */
    private int page = 1;
    private RelativeLayout rltoolbar;
    /**
     * Total page count from the last successful response; 0 until one arrives, so scrolling to the
     * bottom before any query only shows the all-shown toast.
     */
    private int count = 0;
    private boolean allShownToasted = false;
    private String company;
    /**
     * Set in onCreate and cleared by the first scroll progress callback, which forces a fully
     * opaque toolbar once instead of computing alpha.
     */
    private boolean tag2 = false;
    /**
     * Space-separated labels of the selected floors, rebuilt on each ReturnFloor call and shown in
     * display_tv while the panel is mostly collapsed.
     */
    private StringBuffer bb;

    /**
     * Passed to HttpUtils with each request; its switch has no cases, so messages get only the
     * base handling.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activty_hydropower_statistics);
        context = this;
        tag2 = true;
        initView();
    }

    /**
     * Clears every cell including "全选" and redraws the grid; the whole button calls it, and it
     * sends no request.
     */
    private void ResetChoose() {
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setChose(false);
        }
        quickAdapter2.notifyDataSetChanged();
    }

    /**
     * Walks listData, skipping "全选", and for each chosen cell appends "1000" + 1 + i, which Java
     * joins as strings: index 0 gives "100010", index 2 gives "100012". With 1F and 3F chosen it
     * returns "100010,100012," and leaves bb as "1F 3F ". An empty return means no floor is
     * chosen.
     */
    private String ReturnFloor() {
        bb.setLength(0);
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < listData.size(); i++) {
            if (!listData.get(i).getFloor().equals("全选")) {
                if (listData.get(i).isChose()) {
                    bf.append("1000" + 1 + i + ",");
                    bb.append(listData.get(i).getFloor() + " ");
                }
            }
        }
        return bf.toString();
    }

    /**
     * Marks every cell, "全选" included, as chosen and redraws, so the grid's checkboxes all show
     * checked.
     */
    private void chooseAll() {
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setChose(true);
        }
        quickAdapter2.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allShownToasted = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the toolbar background at alpha 225 while the activity is paused.
        rltoolbar.getBackground().setAlpha(225);
    }

    /**
     * Receives one page of rows. data2 always grows; a later page with an adapter already present
     * goes through quickAdapter.addAll. Page 1 (or no adapter yet) either hides the panel on an
     * empty page or builds a new adapter over data2 and a row click handler.
     */
    private void initData(List<TotalChildrenBeen> data) {
        my_list.setTopShadowView(mScrollLayout);
        allShownToasted = false;
        data2.addAll(data);
        if (quickAdapter != null && page != 1) {
            quickAdapter.addAll(data);
        } else {
            if (data.size() == 0) {
                mScrollLayout.setVisibility(View.GONE);
                ToastUtil.showShort(context, "没有数据");
            } else {
                mScrollLayout.setVisibility(View.VISIBLE);
                quickAdapter = new QuickAdapter<TotalChildrenBeen>(context, R.layout.item_floor_energy_choose, data2) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, TotalChildrenBeen item) {
                        // flag is read at draw time, so rows show the icon of the most recent
                        // query type.
                        if (flag) {
                            helper.setVisible(R.id.tv_im, true);
                            helper.setVisible(R.id.tv_im2, false);
                        } else {
                            helper.setVisible(R.id.tv_im, false);
                            helper.setVisible(R.id.tv_im2, true);
                        }
                        helper.setText(R.id.tv_day, item.getDatetime());
                        // company is the unit string from the response; onSuccess assigns it after
                        // initData returns.
                        helper.setText(R.id.tv_du, item.getValue() + company);
                        helper.setText(R.id.tv_money, "￥" + item.getTotalPrice());
                    }
                };
                my_list.setAdapter(quickAdapter);
                my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row details go to LegendDataActivity; floorid is always sent as "100010"
                        // here, whatever floors were selected.
                        Intent intent = new Intent(context, LegendDataActivity.class);
                        intent.putExtra("buildid", buildid);
                        intent.putExtra("datetime", data2.get(position).getDatetime());
                        intent.putExtra("floorid", "100010");
                        intent.putExtra("name", tv_name.getText().toString().trim());
                        intent.putExtra("price", data2.get(position).getTotalPrice());
                        intent.putExtra("value", data2.get(position).getValue() + company);
                        intent.putExtra("pt", pt);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void scrollBottomState() {
        if (page < count) {
            page++;
            if (flag) {
                EnergyInfo(buildid, end_tv.getText().toString().trim(), pt, "50107", page, start_tv.getText().toString().trim());
            } else {
                EnergyInfo(buildid, end_tv.getText().toString().trim(), pt, "50205", page, start_tv.getText().toString().trim());
            }
        } else {
            // allShownToasted makes sure the "all shown" toast appears only once. initData clears it
            // when new data arrives.
            if (allShownToasted) {
            } else {
                allShownToasted = true;
                ToastUtil.showShort(context, "数据已全部呈现");
            }
        }
    }

    private void initView() {
        setTitle("能耗统计");
        bb = new StringBuffer();
        buildid = getIntent().getStringExtra("buildid");
        // Holds the last picked date, so each new picker opens on it; it starts at the current
        // date.
        calendar = Calendar.getInstance(Locale.CHINA);
        whole = (Button) findViewById(R.id.whole);
        rltoolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        display_tv = ((TextView) findViewById(R.id.display_tv));
        gridView = ((GridView) findViewById(R.id.my_gridview));
        dian_btn = (Button) findViewById(R.id.dian_btn);
        tv_day = (TextView) findViewById(R.id.tv_day);
        dian_btn.setOnClickListener(this);
        my_list = (ContentListView) findViewById(R.id.my_list);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        tv_name = (TextView) findViewById(R.id.tv_name);
        start_tv = (TextView) findViewById(R.id.start_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        water_btn = (Button) findViewById(R.id.water_btn);
        water_btn.setOnClickListener(this);
        // The results panel stays hidden until a query returns rows.
        mScrollLayout.setVisibility(View.GONE);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setMinOffset(DensityUtil.dip2px(this, 40));
        // The panel's maximum offset is the screen height minus 310dp, and its minimum is 40dp.
        mScrollLayout.setMaxOffset((int) (DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 310)));
        mScrollLayout.setExitOffset(DensityUtil.dip2px(this, 50));
        mScrollLayout.setEnable(true);
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(false);
        start_tv.setOnClickListener(this);
        end_tv.setOnClickListener(this);
        whole.setOnClickListener(this);
        tv_name.setText(getIntent().getStringExtra("name"));
        // Starts the panel in its exit state; onScrollFinished then reopens it whenever it reaches
        // that state.
        mScrollLayout.setToExit();
        my_list.setMyPullUpListViewCallBack(this);
        load();
    }

    private void load() {
        // Six floors are fixed here; ReturnFloor derives their ids from these positions.
        for (int i = 0; i < 6; i++) {
            listData.add(new FloorBeen((i + 1) + "F", false));
        }
        listData.add(new FloorBeen("全选", false));

        quickAdapter2 = new QuickAdapter<FloorBeen>(context, R.layout.floor_selection_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, FloorBeen item) {
                LinearLayout linearLayout = (LinearLayout) helper.getView();
                CheckBox cb = (CheckBox) linearLayout.findViewById(R.id.cbx);
                helper.setText(R.id.tv_floor, item.getFloor());
                helper.setChecked(R.id.cbx, item.isChose());
                // The listener is set after setChecked, so that bind call does not go through this
                // new listener.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking "全选" selects everything; unchecking it leaves the other cells
                        // as they are.
                        if (item.getFloor().equals("全选")) {
                            if (isChecked) {
                                chooseAll();
                            }
                        } else {
                            if (isChecked) {
                                // Writes by adapter position, which matches the listData index
                                // because the adapter was built over listData.
                                listData.get(helper.getPosition()).setChose(true);
                            } else {
                                listData.get(helper.getPosition()).setChose(false);
                            }
                        }
                        // Any selection change puts both query buttons back on the unselected
                        // background.
                        reduction();
                    }
                });
            }
        };
        gridView.setAdapter(quickAdapter2);
    }

    private void reduction() {
        dian_btn.setBackgroundResource(R.drawable.powe_btn_selector);
        water_btn.setBackgroundResource(R.drawable.powe_btn_selector);
    }

    //能耗统计接口调用
    public void EnergyInfo(String buildid, String flishTime, String floorids, String metertype, int
            page, String startTime) {
        // Shows the requested range as "start--end" before the request is sent.
        tv_day.setText(startTime + "--" + flishTime);
        CustomProgressDialog.createDialog(context, "获取数据中");
        RequestBean bean = new RequestBean();
        // The secret is built from all request values joined in this exact order plus the user
        // code; its inputs match the form fields below.
        bean.setContent(buildid + flishTime + floorids + metertype + page + startTime, UserUtils.getUserCode(getContext()));
        String url = getContext().getString(R.string.base_url_4) + "app/energy_bulidStatistics";
        FormBody requestBody = new FormBody.Builder()
                .add("secret", bean.toDesString())
                .add("buildid", buildid)
                .add("flishTime", flishTime)
                .add("floorids", floorids)
                .add("metertype", metertype)
                .add("page", page + "")
                .add("startTime", startTime).build();
        // The progress dialog opened above is dismissed on both error and success.
        HttpUtils.getInstance().post(handler, url, requestBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getContext(), "网络错误");
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                try {
                    TotalBeen bean = JSON.parseObject(response, TotalBeen.class);
                    // Only a status of the string "true" counts as success; null or any other
                    // status hides the panel and shows the no-data toast.
                    if (bean != null && "true".equals(bean.getStatus())) {
                        // initData runs before unit and total page are read, so a
                        // NumberFormatException from getTotalPage still leaves the rows displayed
                        // while count keeps its previous value.
                        initData(bean.getData());
                        company = bean.getUnit();
                        count = Integer.parseInt(bean.getTotalPage());
                    } else {
                        mScrollLayout.setVisibility(View.GONE);
                        ToastUtil.showShort(getContext(), "没有数据");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_tv:
                // Both date fields share DateSet, so tag must be set before the dialog opens.
                tag = true;
                DatePickerDialog dialog = new DatePickerDialog(context, DateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.end_tv:
                tag = false;
                DatePickerDialog dialog2 = new DatePickerDialog(context, DateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog2.show();
                break;
            case R.id.whole:
                ResetChoose();
                break;
            case R.id.dian_btn:
                String floors = "";
                // The other button loses its highlight before the checks, even when a check fails.
                water_btn.setBackgroundResource(R.drawable.powe_btn_selector);
                // A query needs both dates, set and passing CompareDate, and at least
                // one floor. Each failed check shows its own toast and sends no request.
                if (!TextUtils.isEmpty(start_tv.getText().toString().trim()) && !TextUtils.isEmpty(end_tv.getText().toString().trim())) {
                    if (Utils.getInstance().CompareDate(start_tv.getText().toString().trim(), end_tv.getText().toString().trim())) {
                        if (!TextUtils.isEmpty((floors = ReturnFloor()))) {
                            try {
                                // ReturnFloor's result ends with a comma; dropping the last
                                // character turns "100010,100012," into "100010,100012".
                                pt = floors.substring(0, floors.length() - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // flag, page and data2 are reset before the request so initData builds
                            // a fresh adapter and later pages reuse this query type.
                            flag = true;
                            page = 1;
                            dian_btn.setBackgroundResource(R.drawable.power_btn_selector);
                            data2.clear();
                            EnergyInfo(buildid, end_tv.getText().toString().trim(), pt, "50107", page, start_tv.getText().toString().trim());
                        } else {
                            ToastUtil.showShort(getContext(), "请选择楼层");
                        }
                    } else {
                        ToastUtil.showShort(context, "结束时间应大于开始时间");
                    }
                } else {
                    ToastUtil.showShort(getContext(), "请选择查询日期");
                }
                break;
            case R.id.water_btn:
                String floors2 = "";
                // Mirrors the dian_btn case, but with flag false and meter type "50205".
                dian_btn.setBackgroundResource(R.drawable.powe_btn_selector);
                if (!TextUtils.isEmpty(start_tv.getText().toString().trim()) && !TextUtils.isEmpty(end_tv.getText().toString().trim())) {
                    if (Utils.getInstance().CompareDate(start_tv.getText().toString().trim(), end_tv.getText().toString().trim())) {
                        if (!TextUtils.isEmpty((floors2 = ReturnFloor()))) {
                            try {
                                pt = floors2.substring(0, floors2.length() - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            page = 1;
                            flag = false;
                            water_btn.setBackgroundResource(R.drawable.power_btn_selector);
                            data2.clear();
                            EnergyInfo(buildid, end_tv.getText().toString().trim(), pt, "50205", page, start_tv.getText().toString().trim());
                        } else {
                            ToastUtil.showShort(context, "请选择楼层");
                        }
                    } else {
                        ToastUtil.showShort(context, "结束时间应大于开始时间");
                    }
                } else {
                    ToastUtil.showShort(context, "请选择查询日期");
                }
                break;
        }
    }


    //滑动时调整工具栏的透明度和显示内容，退出时重新展开
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onChildScroll(int top) {
        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Negative progress is ignored.
            if (currentProgress >= 0) {
                // Maps progress to 0..255; progress 0.5 gives 127.5, which is below 190, so the
                // toolbar and floor labels show with alpha 255 - 127 = 128. Progress 0.8 gives
                // 204, which hides the toolbar.
                float precent = 255 * currentProgress;
                if (precent < 190) {
                    display_tv.setText(bb.toString());
                    rltoolbar.setVisibility(View.VISIBLE);
                } else {
                    display_tv.setText("");
                    rltoolbar.setVisibility(View.GONE);
                }
                // Clamping happens after the visibility test, so only the alpha uses the clamped
                // value.
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                if (!tag2) {
                    rltoolbar.getBackground().setAlpha(255 - (int) precent);
                } else {
                    tag2 = false;
                    rltoolbar.getBackground().setAlpha(255);
                }
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                // The panel is never left in the exit state; reaching it reopens the panel.
                mScrollLayout.setToOpen();
            }
        }


    };

    //开始时间和结束时间
    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar keeps the picked date so the next picker opens on it.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String y = year + "";
            String m = "";
            // DatePicker months are 0-based: monthOfYear 8 becomes "09" and 9 becomes "10"; days
            // below 10 get a leading zero, giving yyyy-MM-dd text.
            if (monthOfYear < 9) {
                m = "0" + (monthOfYear + 1);
            } else {
                m = (monthOfYear + 1) + "";
            }
            String d = "";
            if (dayOfMonth < 10) {
                d = "0" + dayOfMonth;
            } else {
                d = dayOfMonth + "";
            }

            if (tag) {
                start_tv.setText(y + "-" + m + "-" + d);
            } else {
                end_tv.setText(y + "-" + m + "-" + d);
            }
            // A new date also clears the highlight of both query buttons.
            reduction();
        }
    };
}
