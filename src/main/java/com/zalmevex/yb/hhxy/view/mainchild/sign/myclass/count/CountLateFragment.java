/*
 * Shows one paged list of sign-in records for the event whose id the host CountMainActivity holds.
 * The endpoint path comes from the fragment arguments. Each request builds a URL from base_url,
 * that path, the host's launchid and the current page, fetches it through HttpxUtils, and parses
 * the reply into a BaseStateBean of CensusListBean rows for a QuickAdapter. onCreateView stores
 * the context and builds the views, then onActivityCreated loads page 1 and installs the refresh
 * listener. A pull from the top reloads page 1; a pull from the bottom appends the next page until
 * the server reports no more.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.CensusListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CountLateFragment extends Fragment {
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Backing list handed to the adapter; it is changed only through adapter.replaceAll and
     * adapter.addAll.
     */
    private List<CensusListBean> listData = new ArrayList<>();
    private QuickAdapter<CensusListBean> adapter;
    /**
     * Number of the next page to request: it starts at 1, goes up after each successful load, and
     * is reset to 1 by a top refresh.
     */
    private int pageNum = 1;
    /**
     * Endpoint path ending in "?", so getData can append the query string directly.
     */
    private String mArgument;
    private SwipyRefreshLayout refreshLayout;
    private CountMainActivity parrentActivity;
    /**
     * Set when a reply has hasNext "0" and cleared by a top refresh; while set, bottom pulls send
     * no request.
     */
    private boolean isLast = false;
    private Context context;
    public static final String ARGUMENT = "argument";

    private void getData() {
        // Example: path "sign/v1.1/port_courseLateList?", launchid "L" and pageNum 2 give base_url
        // + "sign/v1.1/port_courseLateList?launchid=L&page=2&pageSize=9".
        String url = context.getString(R.string.base_url) + mArgument + "launchid=" + parrentActivity.launchid + "&page=" + pageNum + "&pageSize=9";
        RequestParams params = new RequestParams(url);
        Log.i("info", params.getUri());
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Hides the first-load spinner on any reply, even before parsing.
                    progressBar.setVisibility(View.GONE);
                    BaseStateBean bean = JSON.parseObject(msg, new TypeReference<BaseStateBean<CensusListBean>>() {
                    });
                    if (bean == null) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "暂无数据");
                        return;
                    }
                    // Only status "00" counts as success; any other status shows the server's
                    // errMsg.
                    if (bean.getStatus().equals("00")) {
                        refreshLayout.setRefreshing(false);
                        if (bean.getHasNext().equals("0")) {
                            isLast = true;
                        }
                        // Page 1 replaces all rows, so a top refresh drops earlier pages; later
                        // pages are appended.
                        if (pageNum == 1) {
                            adapter.replaceAll(bean.getData());
                        } else {
                            adapter.addAll(bean.getData());
                        }
                        // pageNum advances only after a success, so a failed request is retried
                        // with the same page.
                        pageNum++;
                    } else {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, bean.getErrMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "未知错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                ToastUtil.showShort(context, "未知错误");
            }
        });
    }


    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArgument = bundle.getString(ARGUMENT);
        }
        // The host must be a CountMainActivity, or the cast fails; its launchid and isMeet are
        // read again on every request and row bind.
        parrentActivity = (CountMainActivity) getActivity();
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDividerHeight(DensityUtil.dip2px(context, 1));
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // For meetings a row shows only the department and hides the third and fourth text views;
        // otherwise it shows the on-time, late and not-signed counts.
        adapter = new QuickAdapter<CensusListBean>(context, R.layout.count_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CensusListBean item) {
                helper.setText(R.id.textView, item.getName());
                if (parrentActivity.isMeet) {
                    helper.setText(R.id.textView2, "部门:" + item.getDept());
                    helper.setVisible(R.id.textView3,false);
                    helper.setVisible(R.id.textView4, false);
                } else {
                    helper.setText(R.id.textView2, "准签:" + item.getOntime());
                    helper.setText(R.id.textView3, "迟到:" + item.getLate());
                    helper.setText(R.id.textView4, "未签:" + item.getNotto());
                }
                // The photo URL is base_url joined to the item's relative photo path, with
                // user_img as the placeholder.
                helper.setOptionImageUrl(R.id.imageView, context.getString(R.string.base_url) + item.getPhoto(), XutilsImageLoader.getInstance().get45ClientOption(R.drawable.user_img));
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Factory that stores the endpoint path in the arguments, where initView reads it back as
     * mArgument.
     */
    public static CountLateFragment newInstance(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, msg);
        CountLateFragment fragment = new CountLateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // A bottom pull after the last page only stops the indicator and shows a
                    // toast.
                    if (isLast) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getData runs before setOnClick; if it throws, the exception is only logged and the
        // refresh listener is never installed.
        try {
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_fresh_lisview2, container, false);
        // The context must be set before initView, which uses it for the divider size and the
        // adapter.
        context = getActivity().getApplicationContext();
        initView(view);
        return view;
    }


}
