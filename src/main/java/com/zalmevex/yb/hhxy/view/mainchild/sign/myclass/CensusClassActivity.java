/*
 * Shows a paged attendance-count list for one course template, whose id arrives as the
 * "templateid" intent extra. Rows are loaded ten at a time from the port_courseList endpoint into
 * a QuickAdapter. The first load runs from onCreate behind a progress dialog. After that, a top
 * pull reloads page 1 and a bottom pull appends the next page until the server says there is no
 * next page. The fields pageNum and isLast carry the paging state between the refresh listener and
 * the request callback. Tapping a row opens AttendanceStatisticsActivity for that row's launch id.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.CountListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.view.mainchild.sign.rule.AttendanceStatisticsActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CensusClassActivity extends BaseActivity {

    /**
     * The activity itself. It is assigned in onCreate before initView runs, because every later
     * step uses it for resources, toasts and intents.
     */
    private Context context;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private QuickAdapter<CountListBean> adapter;
    private List<CountListBean> listData = new ArrayList<>();

    /**
     * Page number of the next request. It starts at 1, rises by one after each successful page,
     * and is reset to 1 by a top pull.
     */
    private int pageNum = 1;
    /**
     * Becomes true once the server reports that no further page exists. While true, a bottom pull
     * only shows a toast and sends no request.
     */
    private boolean isLast = false;
    /**
     * Read from the intent in initView and sent unchanged as a query parameter. It stays null if
     * the extra is absent.
     */
    private String templateid;
    /**
     * 是否为第一次进入，true表示是
     */
    private boolean isFirstIn = true;

    /**
     * Requests page pageNum of size 10 for templateid. The callback stops the refresh spinner and
     * dismisses the progress dialog on every path, except that a thrown exception only stops the
     * spinner.
     */
    private void getData() {
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_courseList";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("templateid", templateid);
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("pageSize", "10");

        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onError(Throwable e, boolean isCancelled) {
                ToastUtil.showShort(context, "未知错误");
                refreshLayout.setRefreshing(false);
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    CustomProgressDialog.disMissDialog();
                    BaseStateBean baseStateBean = JSON.parseObject(result, new TypeReference<BaseStateBean<CountListBean>>() {
                    });
                    if (baseStateBean == null) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "暂无数据");
                    } else {
                        // Status "00" means success. Any other status shows the server's error
                        // message, and the list and page number are left unchanged.
                        if (baseStateBean.getStatus().equals("00")) {
                            refreshLayout.setRefreshing(false);
                            if (baseStateBean.getHasNext().equals("0")) {
                                isLast = true;
                            }
                            // For example, the first load has pageNum 1, so the list is replaced
                            // and pageNum becomes 2. A bottom pull then fetches page 2 and appends
                            // it.
                            if (pageNum == 1) {
                                adapter.replaceAll(baseStateBean.getData());
                            } else {
                                adapter.addAll(baseStateBean.getData());
                            }
                            // Incremented only on success, so a failed page is requested again on
                            // the next pull.
                            pageNum++;
                        } else {
                            refreshLayout.setRefreshing(false);
                            ToastUtil.showShort(context, baseStateBean.getErrMsg());
                        }


                    }
                } catch (Exception e) {
                    // A parse failure or a missing status or hasNext field ends up here; it is
                    // logged, the spinner is stopped and a message is shown.
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "未知错误");
                }

            }
        });


    }

    private void initView() {
        setTitle("统计查看");

        if (getIntent() != null) {
            templateid = getIntent().getStringExtra("templateid");
        }

        // Dismissed by whichever callback of the first getData call runs.
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        // Each row shows six text columns taken from one CountListBean.
        adapter = new QuickAdapter<CountListBean>(context, R.layout.class_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CountListBean item) {


                helper.setText(R.id.valueText1, item.getWeeks());
                helper.setText(R.id.valueText2, item.getWeek());
                helper.setText(R.id.valueText3, item.getClasses());
                helper.setText(R.id.valueText4, item.getExpected());
                helper.setText(R.id.valueText5, item.getActual());
                helper.setText(R.id.valueText6, item.getNotto());

            }
        };
        listView.setAdapter(adapter);


    }

    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts paging from page 1, so the response replaces the list
                // instead of appending to it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageNum = 1;
                    isLast = false;

                    getData();

                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isLast) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so position indexes the adapter directly. isMeet
                // false marks this as the course flow rather than the meeting flow.
                startActivity(new Intent(context, AttendanceStatisticsActivity.class)
                        .putExtra("launchid", adapter.getItem(position).getLaunchid())
                        .putExtra("isMeet", false)
                );
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_fresh_lisview2, R.color.hui_cd);

            // initView needs context and creates the adapter, so it must run before getData, whose
            // callback writes into that adapter.
            context = this;
            initView();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
