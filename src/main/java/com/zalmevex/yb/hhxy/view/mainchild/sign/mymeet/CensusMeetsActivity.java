/*
 * Shows a paged list of per-meeting attendance counts for one meeting template, whose id arrives
 * in the "templateid" intent extra. onCreate runs initView, then getData, then setOnClick.
 * initView must come first because it reads templateid and creates refreshLayout and the adapter,
 * and the request and its response handler use all three. Each request sends templateid, pageNum
 * and a page size of 5. pageNum and isLast are shared by the response handler and the swipe
 * listener: pulling down restarts at page 1, and pulling up fetches the next page unless the
 * server has reported no more. Tapping a row opens AttendanceStatisticsActivity with that row's
 * launchid.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.mymeet;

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

/**
 * 会议统计列表
 */

public class CensusMeetsActivity extends BaseActivity {
    private boolean isFirstIn = true;
    private Context context;
    private SwipyRefreshLayout refreshLayout;//刷新
    private ListView listView;
    private List<CountListBean> listData = new ArrayList<>();
    private QuickAdapter<CountListBean> adapter;
    /**
     * Next page to request. It starts at 1 and is advanced only after a successful response, so a
     * failed request asks for the same page again.
     */
    private int pageNum=1;
    /**
     * Set once the server answers hasNext "0", and cleared only by a pull-down refresh.
     */
    private boolean isLast=false;
    private String templateid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_fresh_lisview2, R.color.hui_cd);
            context = this;
            initView();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取数据
    private void getData() {
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_meetingList";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addQueryStringParameter("templateid",templateid);
        // After two successful loads pageNum is 3, so this sends page=3.
        requestParams.addQueryStringParameter("page",""+pageNum);
        requestParams.addQueryStringParameter("pageSize","5");
        HttpxUtils.getInstance().getHttp(context, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Closes the loading dialog that initView opened for the first request.
                    CustomProgressDialog.disMissDialog();
                    BaseStateBean<CountListBean> bean = JSON.parseObject(result, new TypeReference<BaseStateBean<CountListBean>>() {});
                    if(bean==null){
                        ToastUtil.showShort(context,"暂无数据");
                        return;
                    }
                    // Only status "00" counts as success; any other status shows the server's
                    // errMsg. An exception, such as a missing status, is only printed.
                    if (bean.getStatus().equals("00")) {
                        refreshLayout.setRefreshing(false);
                        if (bean.getHasNext().equals("0")) {
                            isLast = true;
                        }
                        // Page 1 (the first load or a pull-down) goes through replaceAll so
                        // earlier rows are dropped, and later pages go through addAll. pageNum is
                        // then advanced for the next pull-up.
                        if (pageNum == 1) {
                            adapter.replaceAll(bean.getData());
                        } else {
                            adapter.addAll(bean.getData());
                        }
                        pageNum++;
                    } else {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context,bean.getErrMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showShort(context, "未知错误");
                refreshLayout.setRefreshing(false);
                CustomProgressDialog.disMissDialog();
            }
        });
    }

    //控件
    private void initView() {
        setTitle("统计列表");
        if (getIntent() != null) {
            // templateid must be set here, before getData runs, or the request would carry no
            // template id.
            templateid=getIntent().getStringExtra("templateid");
        }
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new QuickAdapter<CountListBean>(context, R.layout.census_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CountListBean item) {
                helper.setText(R.id.valueText1, item.getTheme());
                helper.setText(R.id.valueText2, item.getMeetingTime());
                helper.setText(R.id.valueText3, item.getAddress());
                helper.setText(R.id.valueText4, item.getExpected());
                helper.setText(R.id.valueText5, item.getActual());
                helper.setText(R.id.valueText6, item.getNotto());
            }
        };
        listView.setAdapter(adapter);
    }

    //事件绑定
    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull-down resets paging and reloads from page 1. A pull-up loads the next
                // page, or only stops the spinner when isLast says there is nothing more.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no header view, so position i maps directly to the adapter item.
                startActivity(new Intent(context, AttendanceStatisticsActivity.class)
                        .putExtra("launchid", adapter.getItem(i).getLaunchid()).putExtra("isMeet", true));
            }
        });
    }
}
