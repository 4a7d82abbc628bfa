/*
 * Lists the current user's meetings ten per page, and lets each row be opened or closed, deleted,
 * edited, or opened as a statistics list. onCreate runs initView, which finds the views and adds
 * the header, then initData, which builds the adapter and attaches it to mListview, then getData
 * and setOnClick. Pages are fetched through XutilsGet, and the response comes back to the Handler
 * as a message: what 1 carries the response text and what -1 means failure. pageNum and isLast are
 * shared by that handler, the swipe listener and onActivityResult. Row actions first confirm in a
 * dialog, then call an endpoint keyed by the row's templateid. The list changes locally only after
 * a status "00" reply, and any result code of 1 from SignSetingActivity reloads from page 1.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.mymeet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.MyClassBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.sign.SignSetingActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的会议列表
 */

public class MyMeetActivity extends BaseActivity implements View.OnClickListener {
    private SwipyRefreshLayout swipyRefreshLayout;//刷新
    private TextView backTop;
    private ListView mListview;
    private Context context;
    private QuickAdapter<MyClassBean> adapter;
    /**
     * Next page to request. It is advanced only in the handler's success branch, so a failed or
     * unparsable response retries the same page.
     */
    private int pageNum = 1;
    /**
     * Set when a response has hasNext "0". It is cleared by a pull-down refresh or by
     * onActivityResult.
     */
    private boolean isLast = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        CustomProgressDialog.disMissDialog();
                        BaseStateBean<MyClassBean> bean = JSON.parseObject(msg.obj.toString(), new TypeReference<BaseStateBean<MyClassBean>>() {
                        });
                        if (bean == null) {
                            swipyRefreshLayout.setRefreshing(false);
                            ToastUtil.showShort(context, "暂无数据");
                            return;
                        }
                        // A status of "00" is success. Page 1 replaces the list and later pages
                        // are appended. For example, the first pull-up after a fresh load requests
                        // page 2 and appends its rows.
                        if (bean.getStatus().equals("00")) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (bean.getHasNext().equals("0")) {
                                isLast = true;
                            }
                            if (pageNum == 1) {
                                adapter.replaceAll(bean.getData());
                            } else {
                                adapter.addAll(bean.getData());
                            }
                            pageNum++;
                        } else {
                            swipyRefreshLayout.setRefreshing(false);
                            ToastUtil.showShort(context, bean.getErrMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "暂无数据");
                    }
                    break;
                // The failure message only clears the dialog and the spinner. pageNum is
                // unchanged.
                case -1:
                    CustomProgressDialog.disMissDialog();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "暂无数据");
                    break;
            }
        }
    };
    /**
     * Button in the list header that starts a new meeting setup; it is handled by onClick.
     */
    private TextView startSign;

    //开启和关闭
    private void closeSingn(final MyClassBean bean) {
        Utils.getInstance().dialog(getActivity(), "是否确定关闭?", "确定", new Utils.CallBack() {
            @Override
            public void onRequestComplete() {
                CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
                String url = context.getString(R.string.base_url) + "sign/v1.1/port_switchDeal?templateid=" + bean.getTemplateid();
                RequestParams requestParams = new RequestParams(url);
                HttpxUtils.getInstance().getHttp(context, requestParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            CustomProgressDialog.disMissDialog();
                            JSONObject object = JSON.parseObject(result);
                            // A reply without a status throws here. The catch below turns that
                            // into the failure toast.
                            if (object.get("status").equals("00")) {
                                // The bean passed in is the toggled meeting, and it is flipped
                                // locally rather than reloading the list. open is "1" for opened
                                // and anything else for closed, so a successful toggle flips it
                                // between "1" and "0".
                                if (bean.getOpen().equals("1")) {
                                    bean.setOpen("0");
                                } else {
                                    bean.setOpen("1");
                                }
                                // Redraws the rows so that convert picks up the new open value and
                                // swaps the icon and the button label.
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(context, "请求失败,请稍后重试!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(context, "请求失败,请稍后重试!");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(context, "请求失败,请稍后重试!");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_fresh_lisview2, R.color.white);
            // context is the application context, so the dialogs in this class are created with
            // getActivity() instead.
            context = getActivity().getApplicationContext();
            initView();
            initData();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取数据
    private void getData() {
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_myMeetings";
        RequestParams requestParams = new RequestParams(url);
        // The user's usercode limits the list to this user's meetings.
        requestParams.addQueryStringParameter("usercode", Utils.getInstance().getUserInfo(context).getUsercode());
        requestParams.addQueryStringParameter("page", "" + pageNum);
        requestParams.addQueryStringParameter("pageSize", "10");
        // The 1 passed here is the message what value that the handler's success branch matches.
        XutilsGet.getInstance().getMapHttp(context, requestParams, handler, 1);
    }

    //数据适配器
    private void initData() {
        // The adapter's backing list starts empty and is filled by the handler's replaceAll and
        // addAll calls.
        List<MyClassBean> listData = new ArrayList<>();
        adapter = new QuickAdapter<MyClassBean>(context, R.layout.meet_sign_history_item, listData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final MyClassBean item) {
                // Kept final so that the delete callback can close this row's swipe menu once the
                // server confirms.
                final SwipeMenuLayout mSwipeSwitch = (SwipeMenuLayout) helper.getView(R.id.swipe_layout);
                // loop "1" marks a recurring meeting, which shows the week rows. Any other value
                // is a single meeting, and those rows are hidden.
                if (item.getLoop().equals("1")) {
                    helper.setText(R.id.typeValue, "例会");
                    helper.setVisible(R.id.weekLayout, true);
                    helper.setVisible(R.id.xqLayout, true);
                } else {
                    helper.setText(R.id.typeValue, "单次会议");
                    helper.setVisible(R.id.weekLayout, false);
                    helper.setVisible(R.id.xqLayout, false);
                }
                helper.setText(R.id.timeValue, item.getMeetingTime());
                helper.setText(R.id.textView61, item.getTheme());
                helper.setText(R.id.textView63, item.getWeeks());
                helper.setText(R.id.textView65, item.getWeek());
                helper.setText(R.id.textView67, item.getAddress());
                //设置默认关闭
                if (mSwipeSwitch.isMenuOpen()) {
                    mSwipeSwitch.smoothCloseMenu();
                }
                // flash "1" shows the dot. Otherwise the dot is made INVISIBLE, so it still takes
                // up its space in the layout.
                if (item.getFlash().equals("1")) {
                    helper.setVisible(R.id.dian, true);
                } else {
                    helper.getView(R.id.dian).setVisibility(View.INVISIBLE);
                }
                // The button label names the action the tap will do: an open meeting offers "关闭"
                // (close), and a closed one offers "开启" (open).
                if (item.getOpen().equals("1")) {
                    helper.setImageResource(R.id.imageView30, R.drawable.qiandaolist_opened);
                    helper.setText(R.id.button6, "关闭");
                } else {
                    helper.setImageResource(R.id.imageView30, R.drawable.qiandaolist_closeded);
                    helper.setText(R.id.button6, "开启");
                }
                //删除
                helper.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.getInstance().dialog(getActivity(), "是否确定删除?", "确定", new Utils.CallBack() {
                            @Override
                            public void onRequestComplete() {
                                CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
                                String url = context.getString(R.string.base_url) + "sign/v1.1/port_delete?templateid=" + item.getTemplateid();
                                RequestParams requestParams = new RequestParams(url);
                                HttpxUtils.getInstance().getHttp(context, requestParams, new HttpCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            CustomProgressDialog.disMissDialog();
                                            JSONObject object = JSON.parseObject(result);
                                            if (object.get("status").equals("00")) {
                                                // The deleted item is removed only after the
                                                // server returns status "00". On failure the list
                                                // is left unchanged.
                                                adapter.remove(item);
                                                mSwipeSwitch.smoothCloseMenu();
                                            } else {
                                                ToastUtil.showShort(context, "请求失败,请稍后重试!");
                                            }
                                        } catch (Exception e) {
                                            // A parse error here is only printed, with no toast,
                                            // and the dialog has already been dismissed.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {
                                        CustomProgressDialog.disMissDialog();
                                        ToastUtil.showShort(context, "请求失败,请稍后重试!");
                                    }
                                });
                            }
                        });
                    }
                });
                //开启和关闭
                helper.setOnClickListener(R.id.button6, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSingn(item);
                    }
                });
                //修改
                helper.setOnClickListener(R.id.updata, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.getInstance().dialog(getActivity(), "是否确定修改?", "确定", new Utils.CallBack() {
                            @Override
                            public void onRequestComplete() {
                                // The two branches differ only in the meetType extra. Both use
                                // request code 1, so onActivityResult can reload after an edit.
                                if (item.getLoop().equals("1")) {
                                    startActivityForResult(new Intent(context, SignSetingActivity.class).putExtra("isMeet", true).
                                            putExtra("meetType", "例会").putExtra("templateid", item.getTemplateid()), 1);
                                } else {
                                    startActivityForResult(new Intent(context, SignSetingActivity.class).putExtra("isMeet", true).
                                            putExtra("meetType", "单次会议").putExtra("templateid", item.getTemplateid()), 1);
                                }
                            }
                        });
                    }
                });
                //统计列表
                helper.setOnClickListener(R.id.button1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The templateid is what CensusMeetsActivity reads from its intent to
                        // choose which meeting's counts to list.
                        startActivity(new Intent(context, CensusMeetsActivity.class).putExtra("templateid", item.getTemplateid()));
                    }
                });

            }
        };
        mListview.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. So both editing (request 1) and
        // creating (request 2) reload the list when SignSetingActivity returns result 1.
        if (resultCode == 1) {//返回数据
            CustomProgressDialog.createDialog(getActivity(),"数据更新中,请稍后....");
            // Resetting to page 1 makes the handler replace the list, not append to it, and
            // clearing isLast lets pull-up paging work again.
            pageNum = 1;
            isLast = false;
            getData();
        }
    }

    //控件
    private void initView() {
        setTitle("我的会议");
        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);//刷新
        swipyRefreshLayout.setBackgroundResource(R.color.hui_cd);
        backTop = (TextView) findViewById(R.id.backTop);//回到头部
        backTop.setVisibility(View.VISIBLE);
        mListview = (ListView) findViewById(R.id.listView);
        // The divider height is 10 dp converted to pixels, which gives the gap between meeting
        // cards.
        mListview.setDividerHeight(DensityUtil.dip2px(getContext(), 10));
        View headView = View.inflate(getContext(), R.layout.my_class_title_layout, null);
        // The header takes list position 0, ahead of all adapter rows; it holds the start-meeting
        // button.
        mListview.addHeaderView(headView);
        startSign = (TextView) headView.findViewById(R.id.startSign);
        startSign.setOnClickListener(this);
    }

    //控件事件
    private void setOnClick() {
        //回到顶部
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListview.smoothScrollToPosition(0);
            }
        });

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull-down restarts at page 1. A pull-up fetches the next page, or only stops
                // the spinner when isLast is set.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isLast) {
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startSign://开启签到
                // Starts a new meeting setup with request code 2. A result code of 1 from it
                // reloads the list through onActivityResult.
                startActivityForResult(new Intent(context, SignSetingActivity.class).putExtra("isMeet", true), 2);
                break;
        }
    }
}
