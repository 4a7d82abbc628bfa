/*
 * Lets the user pick a start and end date, then fetches paged meter statistics for the polygon id
 * and meter type taken from the intent and lists them in a bottom ScrollLayout panel. onClick
 * routes both date fields to the shared DateSet listener, and the query button checks the dates
 * and requests page 1. The list's pull-up callback requests later pages while page is below the
 * server's total page count. showData either rebuilds the adapter for page 1 or appends rows. The
 * scroll listener fades and hides the toolbar as the panel moves.
 */
package com.zalmevex.yb.hhxy.view.energyconsumption;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

public class PowerStatisticsActivity extends BaseActivity implements View.OnClickListener, ContentListView.MyPullUpListViewCallBack {
    private ScrollLayout mScrollLayout;
    /**
     * True while the start date is being picked and false for the end date; DateSet reads it to
     * choose which field to fill.
     */
    private boolean tag = false;
    private Button again, whole;
    private List<TestBean21> data = new ArrayList<>();
    private Context context;
    private TextView tv_name, tv_day, start_tv, end_tv;
    private QuickAdapter<TotalChildrenBeen> quickAdapter;
    private RelativeLayout rl_toolbar;
    /**
     * page is the last page requested. count is the total page count from the last successful
     * response; it stays 0 until then, so a pull-up before any result only shows the all-shown
     * toast.
     */
    private int page = 1;
    private int count = 0;
    private int pageSize = 10;
    private ContentListView my_list,listView;
    private String polygonid, metertype, room_name, company;
    private Calendar c;
    private boolean allShownToasted = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * Set in onCreate so the first progress callback forces the toolbar fully opaque and then
     * clears itself; later callbacks fade normally.
     */
    private boolean isTag = false;
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onChildScroll(int top) {
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // Reaching EXIT snaps the panel back open, so once shown it cannot be dragged away;
            // only Reset or an empty first page hides it.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                mScrollLayout.setToOpen();
            }
        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                // Progress is scaled to 0..255. For example, 0.5 gives 127.5, which is below 190,
                // so the toolbar stays visible with alpha 255-127=128. At 0.8 the value is 204, so
                // the toolbar is hidden with alpha 51. Values above 1 clamp to 255, giving alpha
                // 0.
                float precent = 255 * currentProgress;
                if (precent < 190) {
                    rl_toolbar.setVisibility(View.VISIBLE);
                } else {
                    rl_toolbar.setVisibility(View.GONE);
                }
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                if (isTag) {
                    isTag = false;
                    rl_toolbar.getBackground().setAlpha(255);
                } else {
                    rl_toolbar.getBackground().setAlpha(255 - (int) precent);
                }
            }
        }
    };
    /**
     * Clearing both dates makes the query button refuse until new dates are picked; page and count
     * are left as they are.
     */
    private void Reset() {
        end_tv.setText("");
        start_tv.setText("");
        mScrollLayout.setVisibility(View.GONE);
    }
    private void initView() {
        metertype = getIntent().getStringExtra("metertype");
        polygonid = getIntent().getStringExtra("polygonid");
        room_name = getIntent().getStringExtra("room_name");
        // The intent must supply metertype. The same "50107" check picks the title here and the
        // row icon in showData.
        if (metertype.equals("50107")) {
            setTitle("用电统计");
        } else {
            setTitle("用水统计");
        }
        c = Calendar.getInstance(Locale.CHINA);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        listView = (ContentListView) findViewById(R.id.my_list);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        again = (Button) findViewById(R.id.again);
        whole = (Button) findViewById(R.id.whole);
        start_tv = (TextView) findViewById(R.id.start_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_name.setText(room_name);
        again.setOnClickListener(this);
        whole.setOnClickListener(this);
        start_tv.setOnClickListener(this);
        end_tv.setOnClickListener(this);
        mScrollLayout.setVisibility(View.GONE);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The panel rests between 40dp from the top and the screen height minus 215dp, and exits
        // at 50dp. setToExit starts it in the exit state while it is still hidden.
        mScrollLayout.setMinOffset(DensityUtil.dip2px(this, 40));
        mScrollLayout.setMaxOffset(DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 215));
        mScrollLayout.setExitOffset(DensityUtil.dip2px(this, 50));
        mScrollLayout.setEnable(true);
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setToExit();
        listView.setMyPullUpListViewCallBack(this);
    }

    private void showData(List<TotalChildrenBeen> data) {
        allShownToasted=false;
        // Page 1 always rebuilds the adapter, so a new query replaces old rows, and an empty first
        // page hides the panel. Later pages go through addAll even when empty.
        if (quickAdapter == null || page == 1) {
            if(data.size()==0){
                ToastUtil.showShort(context,"没有数据");
                mScrollLayout.setVisibility(View.GONE);
            }else{
                mScrollLayout.setVisibility(View.VISIBLE);
                quickAdapter = new QuickAdapter<TotalChildrenBeen>(context, R.layout.item_power_statistics, data) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, TotalChildrenBeen item) {
                        if (metertype.equals("50107")) {
                            helper.setVisible(R.id.tv_im, true);
                            helper.setVisible(R.id.tv_im2, false);
                        } else {
                            helper.setVisible(R.id.tv_im, false);
                            helper.setVisible(R.id.tv_im2, true);
                        }
                        helper.setText(R.id.tv_day, item.getDatetime());
                        // company is read when each row binds, not when the adapter is built;
                        // onSuccess sets it right after showData returns.
                        helper.setText(R.id.tv_du, item.getValue() + company);
                        helper.setText(R.id.tv_money, "￥" + item.getTotalPrice());
                    }
                };
                listView.setAdapter(quickAdapter);
            }
        } else {
            quickAdapter.addAll(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activty_power_statics, R.color.white);
        context = this;
        isTag = true;
        initView();
    }

    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            String date_year = year + "";
            String date_month;
            String date_day;
            // month is zero-based, so month 8 becomes "09" and month 9 becomes "10"; day 5 becomes
            // "05". This gives text such as 2020-09-05.
            if (month < 9) {
                date_month = "0" + (month + 1);
            } else {
                date_month = (month + 1) + "";
            }
            if (day < 10) {
                date_day = "0" + day;
            } else {
                date_day = day + "";
            }
            if (tag) {
                start_tv.setText(date_year + "-" + date_month + "-" + date_day);
            } else {
                end_tv.setText(date_year + "-" + date_month + "-" + date_day);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_tv:
                tag = true;
                // The dialog opens on c, which DateSet updates, so the second picker starts on
                // whatever date was picked last.
                new DatePickerDialog(context, DateSet, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.end_tv:
                tag = false;
                new DatePickerDialog(context, DateSet, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.whole:
                if (TextUtils.isEmpty(start_tv.getText().toString().trim()) || TextUtils.isEmpty(end_tv.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请选择查询日期");
                } else {
                    // Only when Utils.CompareDate accepts the start/end pair is page reset to 1
                    // and the first page requested with size 10; otherwise the date-order toast
                    // shows.
                    if (Utils.getInstance().CompareDate(start_tv.getText().toString().trim(), end_tv.getText().toString().trim())) {
                        page = 1;
                        EnergyInfo(polygonid, end_tv.getText().toString().trim(), page, start_tv.getText().toString().trim(), 10);
                    } else {
                        ToastUtil.showShort(context, "结束时间应大于开始时间");
                    }
                }
                break;
            case R.id.again:
                Reset();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rl_toolbar.getBackground().setAlpha(225);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allShownToasted=false;
    }

    public void EnergyInfo(String polygonid, String enddate, int page, String startdate, int pageSize) {
        tv_day.setText(startdate + "--" + enddate);
        // The progress dialog opened here is dismissed in both the error and success callbacks.
        CustomProgressDialog.createDialog(context, "获取数据中");
        RequestBean requestBean = new RequestBean();
        // The secret content concatenates enddate, polygonid, page, pageSize and startdate in this
        // order, which differs from the order of the form fields.
        requestBean.setContent(enddate + polygonid + page + pageSize + startdate, UserUtils.getUserCode(getContext()));
        String UrlPath = getContext().getString(R.string.base_url_4) + "app/energy_meterStatistics";
        FormBody formBody = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("flishTime", enddate)
                .add("page", page + "")
                .add("startTime", startdate)
                .add("id", polygonid)
                .add("pageSize", pageSize + "")
                .build();
        HttpUtils.getInstance().post(handler, UrlPath, formBody, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                ToastUtil.showShort(getContext(), "网络错误");
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(Call call, String response) {
                CustomProgressDialog.disMissDialog();
                try {
                    TotalBeen result = JSON.parseObject(response, TotalBeen.class);
                    // Rows are shown before company and count are updated. If the total page is
                    // not numeric, the NumberFormatException is caught and count keeps its
                    // previous value.
                    if (result.getStatus().equals("true")) {
                        showData(result.getData());
                        company = result.getUnit();
                        count = Integer.parseInt(result.getTotalPage());
                    } else {
                        ToastUtil.showShort(getContext(), "没有数据");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void scrollBottomState() {
        // For example, with count 3, successive pull-ups request pages 2 and 3; the next pull-up
        // shows the all-shown toast instead.
        if (page < count) {
            page++;
            EnergyInfo(polygonid, end_tv.getText().toString().trim(), page, start_tv.getText().toString().trim(), pageSize);
        } else {
            // The flag limits the toast to once per loaded result, because showData clears it on
            // every response.
            if(!allShownToasted){
                allShownToasted=true;
                ToastUtil.showShort(context,"数据已全部呈现");
            }
        }
    }
}
