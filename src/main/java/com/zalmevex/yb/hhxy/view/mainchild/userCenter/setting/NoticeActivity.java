/*
 * Shows a paged list of system notices fetched from the server, ten per page. Pulling down reloads
 * from page one and pulling up loads the next page. getData requests page pageNum; handler parses
 * the reply into NotifyEntity, replaces the list for page 1 or appends otherwise, then advances
 * pageNum and uses hasNext to record whether more pages exist. Tapping a row opens its url in
 * WebActivity. onCreate runs initView, initData and getData in that order because each uses fields
 * the previous one sets.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.NotifyEntity;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 系统设置，通知
 */

public class NoticeActivity extends BaseActivity {
    /**
     * Starts with an empty list in initData; handler fills it through replaceAll or addAll.
     */
    QuickAdapter<NotifyEntity.ChildEntity> adapter;
    private Context context;
    /**
     * Set from the reply's hasNext; while true, pull-up only shows a toast and sends no request.
     */
    private boolean isLast = false;//是否到底
    private SwipyRefreshLayout swipyRefreshLayout;//下来上拉刷新试图
    /**
     * 当前页码
     */
    private int pageNum = 1;//初始化为第一页
    private ListView mListview;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, leaving the screen partly built.
        try {
            setContentLayout(R.layout.activity_sign_adress_list);
            context = this;
            initView();
            initData();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        String url=context.getString(R.string.base_url)+"service/notify!list?";
        RequestParams params =new RequestParams(url);
        // Example: after two successful loads pageNum is 3, so this asks for page=3 with
        // pageSize=10.
        params.addQueryStringParameter("page",""+pageNum);
        params.addQueryStringParameter("pageSize","10");
        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    private void initData() {
        List<NotifyEntity.ChildEntity> list=new ArrayList<NotifyEntity.ChildEntity>();
        adapter=new QuickAdapter<NotifyEntity.ChildEntity>(context,R.layout.notify_item,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, NotifyEntity.ChildEntity item) {
                helper.setText(R.id.time,item.getTime());
                helper.setText(R.id.title,item.getTitle());
            }
        };
        mListview.setAdapter(adapter);
    }

    private void initView() {
        setTitle("系统通知");
        // The loading dialog opened here is closed by handler on both the what 1 and what -1
        // paths.
        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        mListview= (ListView) findViewById(R.id.listView);
        mListview.setDividerHeight(0);
    }

    private void setOnClick() {
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
                    // Resetting pageNum to 1 makes the next reply replace the list instead of
                    // appending; clearing isLast lets pull-up request pages again.
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isLast) {
                        // Stops the bottom spinner, since no request will be sent to stop it
                        // later.
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, WebActivity.class);
                // Each notice's url is passed as linkUrl, with a fixed title for the web page.
                intent.putExtra("linkUrl",adapter.getItem(position).getUrl());
                intent.putExtra("title","详情");
                startActivity(intent);
            }
        });
    }

    /**
     * Created during construction on the main thread, so it runs there. what 1 carries the
     * response body in obj; what -1 stops loading and shows a no-data toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载全部
                    try {
                        CustomProgressDialog.disMissDialog();
                        // Parse errors or missing fields are caught below, which stops the refresh
                        // and shows a toast.
                        NotifyEntity entity = JSON.parseObject(msg.obj.toString(), NotifyEntity.class);
                        if (entity != null && entity.getStatus().equals("true")) {
                            // hasNext "0" means there is no further page; any other value leaves
                            // paging open.
                            if (entity.getHasNext().equals("0")) {
                                isLast = true;
                            } else {
                                isLast = false;
                            }
                            swipyRefreshLayout.setRefreshing(false);
                            // Example: the first load with pageNum 1 replaces the list and moves
                            // pageNum to 2; the next pull-up appends page 2 and moves it to 3.
                            if (pageNum == 1) {//表示刷新或者切换页面后第一页数据
                                adapter.replaceAll(entity.getData());
                            } else {
                                adapter.addAll(entity.getData());
                            }
                            pageNum++;
                        } else {
                            ToastUtil.showShort(context, "数据刷新失败!");
                            swipyRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "数据刷新失败!");
                    }
                    break;
                case -1:
                    CustomProgressDialog.disMissDialog();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "暂无数据");
                    break;

            }

        }
    };

}
