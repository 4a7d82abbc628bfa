/*
 * Shows the server's notices ten at a time. A pull from the top reloads page 1, and a pull from
 * the bottom appends the next page. Each request goes through XutilsGet, whose answer reaches the
 * handler as message 1 with the body, or as -1 on failure. The handler parses the body, replaces
 * or extends the adapter's rows, and moves pageNum on. Tapping a row opens that notice's URL in
 * WebActivity.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.NotifyEntity;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 首页通知标签: the same paged notice list as NoticeActivity (service/notify!list, 10 a page).
 */
public class NoticeFragment extends Fragment {
    private QuickAdapter<NotifyEntity.ChildEntity> adapter;
    private SwipyRefreshLayout swipyRefreshLayout;
    private Context context;
    private boolean isLast = false;//是否到底
    private int pageNum = 1;//下一次请求的页码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        context = getActivity();
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_view);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setDividerHeight(0);
        adapter = new QuickAdapter<NotifyEntity.ChildEntity>(context, R.layout.notify_item, new ArrayList<NotifyEntity.ChildEntity>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, NotifyEntity.ChildEntity item) {
                helper.setText(R.id.time, item.getTime());
                helper.setText(R.id.title, item.getTitle());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("linkUrl", adapter.getItem(position).getUrl()).putExtra("title", "详情"));
            }
        });
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Resetting both fields makes the handler replace the list instead of appending to
                // it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (isLast) {
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "已无更多数据!");
                } else {
                    getData();
                }
            }
        });
        // The first load asks for page 1, so the handler fills the list with replaceAll.
        getData();
        return view;
    }

    private void getData() {
        RequestParams params = new RequestParams(context.getString(R.string.base_url) + "service/notify!list?");
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("pageSize", "10");
        // getMapHttp also closes the shared progress dialog before the handler hears back.
        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner stops on every answer, including failures.
            swipyRefreshLayout.setRefreshing(false);
            // Only -1 arrives here besides 1: XutilsGet sends it when no body came back.
            if (msg.what != 1) {
                ToastUtil.showShort(context, "暂无数据");
                return;
            }
            try {
                NotifyEntity entity = JSON.parseObject(msg.obj.toString(), NotifyEntity.class);
                if (entity == null || !"true".equals(entity.getStatus())) {
                    ToastUtil.showShort(context, "数据刷新失败!");
                    return;
                }
                // Only a hasNext of exactly "0" ends paging; any other value, null included, lets
                // the next bottom pull ask again.
                isLast = "0".equals(entity.getHasNext());
                // pageNum is still the page just requested because it grows only afterwards. After
                // a top pull, page 1 replaces the rows and pageNum becomes 2; the next bottom pull
                // appends page 2.
                if (pageNum == 1) {//刷新后第一页
                    adapter.replaceAll(entity.getData());
                } else {
                    adapter.addAll(entity.getData());
                }
                // pageNum grows only after a page has been used, so a failed page is asked for
                // again on the next pull.
                pageNum++;
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "数据刷新失败!");
            }
        }
    };
}
