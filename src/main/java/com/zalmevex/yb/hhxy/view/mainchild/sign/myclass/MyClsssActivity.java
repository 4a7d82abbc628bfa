/*
 * Lists the signed-in user's courses ten per page, with a header button that starts a new sign-in
 * setup. The port_myCourses response comes back through a Handler as message 1, and pageNum and
 * isLast carry the paging state. Each row has a swipe menu and several buttons. Button6 toggles
 * the course open or closed, deleteBtn deletes it, and the other buttons open activities for the
 * course's template id. Open/close and delete both ask for confirmation first and then call an
 * endpoint. On status "00" they patch the adapter in place instead of reloading. A result code of
 * 1 from any child activity reloads from page 1.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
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
import com.zalmevex.yb.hhxy.view.mainchild.sign.census.SignRuleUpdateActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass.ChageClassActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass.ReplaceClassActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MyClsssActivity extends BaseActivity implements View.OnClickListener {
    private QuickAdapter<MyClassBean> adapter;
    private Context context;
    private SwipyRefreshLayout swipyRefreshLayout;
    private TextView backTop;
    /**
     * Adapter position of the row whose button6 was last tapped. It is set in that click handler
     * and read when the open/close request succeeds.
     */
    private int openToclose;
    /**
     * Adapter position of the row being deleted, captured when the delete dialog is confirmed and
     * used when the request succeeds.
     */
    private int deletePositon;
    private ListView mListview;
    private TextView startSign;


    /**
     * Shows a confirm dialog with the given text. On confirm, it calls port_switchDeal for the
     * course's template id. If the status is "00", the local open flag of the row at openToclose
     * is flipped ("1" to "0", anything else to "1") and the list is redrawn, with no reload from
     * the server.
     */
    private void closeSingn(MyClassBean bean, String content) {
        Utils.getInstance().dialog(getActivity(),
                content,
                "确定",
                new Utils.CallBack() {
                    @Override
                    public void onRequestComplete() {
                        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");

                        String url2 = context.getString(R.string.base_url) + "sign/v1.1/port_switchDeal?templateid=" + bean.getTemplateid();

                        RequestParams params4 = new RequestParams(url2);

                        HttpxUtils.getInstance().getHttp(context, params4, new HttpCallback() {
                            @Override
                            public void onError(Throwable e, boolean isCancelled) {
                                CustomProgressDialog.disMissDialog();
                                ToastUtil.showShort(context, "请求失败,请稍后重试!");

                            }

                            @Override
                            public void onSuccess(String result) {
                                try {

                                    CustomProgressDialog.disMissDialog();
                                    JSONObject object = JSON.parseObject(result);
                                    if (object.get("status").equals("00")) {
                                        // The row is fetched again by the stored position. This
                                        // local bean shadows the method parameter.
                                        MyClassBean bean = adapter.getItem(openToclose);

                                        if (bean.getOpen().equals("1")) {
                                            bean.setOpen("0");
                                        } else {
                                            bean.setOpen("1");
                                        }

                                        adapter.set(openToclose, bean);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showShort(context, "请求失败,请稍后重试!");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
        );

    }

    /**
     * Requests page pageNum, size 10, of the courses for the signed-in user's usercode. The
     * handler receives the reply as message 1.
     */
    private void getData() {
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_myCourses?";

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("usercode", Utils.getInstance().getUserInfo(context).getUsercode());
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("pageSize", "10");

        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);

    }

    /**
     * Builds the adapter and attaches it to mListview. mListview must already have been found by
     * initView.
     */
    private void initData() {
        List<MyClassBean> list = new ArrayList<>();
        adapter = new QuickAdapter<MyClassBean>(context, R.layout.class_sign_history_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MyClassBean item) {

                // Swipe layout of this row. It is closed on bind below and again after a
                // successful delete.
                final SwipeMenuLayout mSwipeSwitch = (SwipeMenuLayout) helper.getView(R.id.swipe_layout);

                final TextView weekText = (TextView) helper.getView(R.id.textView63);

                helper.setText(R.id.textView61, item.getCoursename());
                helper.setText(R.id.textView63, item.getWeeks());
                helper.setText(R.id.textView65, item.getWeek());
                helper.setText(R.id.textView67, item.getAddress());

                // Toggle between collapsed and expanded week text
                helper.setOnClickListener(R.id.textView63, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the weeks text toggles it between 2 and 10 visible lines.
                        if (weekText.getMaxLines() == 2) {
                            weekText.setMaxLines(10);
                        } else {
                            weekText.setMaxLines(2);
                        }

                    }
                });
                // Closes any open menu whenever a row is bound, so the row never shows a menu left
                // open.
                if (mSwipeSwitch.isMenuOpen()) {
                    mSwipeSwitch.smoothCloseMenu();
                }
                // Buttons 4 and 5 are shown only when substitute is "0". A value of "1" or any
                // other value hides both.
                if (item.getSubstitute().equals("1")) {
                    helper.setVisible(R.id.button4, false);
                    helper.setVisible(R.id.button5, false);
                } else if (item.getSubstitute().equals("0")) {
                    helper.setVisible(R.id.button4, true);
                    helper.setVisible(R.id.button5, true);
                } else {
                    helper.setVisible(R.id.button4, false);
                    helper.setVisible(R.id.button5, false);
                }

                // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not
                // shift.
                if (item.getFlash().equals("1")) {
                    helper.setVisible(R.id.dian, true);
                } else {
                    helper.getView(R.id.dian).setVisibility(View.INVISIBLE);
                }

                // The icon reflects the open flag. Substitute "2" uses the dk_ pair of icons. The
                // button label offers the opposite action: "关闭" (close) when open, "开启" (open)
                // when closed.
                if (item.getOpen().equals("1")) {
                    if (item.getSubstitute().equals("2")) {
                        helper.setImageResource(R.id.imageView30, R.drawable.dk_open);
                    } else {
                        helper.setImageResource(R.id.imageView30, R.drawable.qiandaolist_opened);
                    }
                    helper.setText(R.id.button6, "关闭");
                } else {
                    if (item.getSubstitute().equals("2")) {
                        helper.setImageResource(R.id.imageView30, R.drawable.dk_close);
                    } else {
                        helper.setImageResource(R.id.imageView30, R.drawable.qiandaolist_closeded);
                    }
                    helper.setText(R.id.button6, "开启");
                }

                // Delete asks for confirmation, then calls port_delete for this item's template
                // id.
                helper.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.getInstance().dialog(getActivity(),
                                "是否确定删除?",
                                "确定",
                                new Utils.CallBack() {
                                    @Override
                                    public void onRequestComplete() {
                                        // Position is taken at confirm time and stored in a field
                                        // that the success callback reads.
                                        deletePositon = helper.getPosition();

                                        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
                                        String url5 = context.getString(R.string.base_url) + "sign/v1.1/port_delete?templateid=" + item.getTemplateid();

                                        RequestParams params5 = new RequestParams(url5);

                                        HttpxUtils.getInstance().getHttp(context, params5, new HttpCallback() {
                                            @Override
                                            public void onError(Throwable e, boolean isCancelled) {
                                                CustomProgressDialog.disMissDialog();
                                                ToastUtil.showShort(context, "请求失败,请稍后重试!");
                                            }

                                            @Override
                                            public void onSuccess(String result) {

                                                try {
                                                    CustomProgressDialog.disMissDialog();
                                                    JSONObject object = JSON.parseObject(result);
                                                    if (object.get("status").equals("00")) {
                                                        // Removes the row locally on status "00" instead of
                                                        // reloading.
                                                        adapter.remove(deletePositon);
                                                        mSwipeSwitch.smoothCloseMenu();
                                                    } else {
                                                        ToastUtil.showShort(context, "请求失败,请稍后重试!");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                        );
                    }
                });
                // Stores this row's position and then asks whether to close or to open, depending
                // on the current open flag.
                helper.setOnClickListener(R.id.button6, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openToclose = helper.getPosition();
                        if (item.getOpen().equals("1")) {

                            closeSingn(item, "是否确定关闭?");
                        } else {
                            closeSingn(item, "是否确定开启?");
                        }
                    }
                });
                helper.setOnClickListener(R.id.button5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.getInstance().dialog(getActivity(),
                                "是否确定修改?",
                                "确定",
                                new Utils.CallBack() {
                                    @Override
                                    public void onRequestComplete() {
                                        startActivityForResult(new Intent(context, SignRuleUpdateActivity.class)
                                                .putExtra("isMeet", false)
                                                .putExtra("bean", item), 1);
                                    }
                                }
                        );
                    }
                });
                // Opens ChageClassActivity for this course's template id.
                helper.setOnClickListener(R.id.button5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, ChageClassActivity.class)
                                .putExtra("templateid", item.getTemplateid()));
                    }
                });
                // Opens ReplaceClassActivity. It can be reached only while button4 is visible,
                // meaning substitute is "0".
                helper.setOnClickListener(R.id.button4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, ReplaceClassActivity.class)
                                .putExtra("templateid", item.getTemplateid()));
                    }
                });
                // Opens the per-course statistics list in CensusClassActivity.
                helper.setOnClickListener(R.id.button1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, CensusClassActivity.class)
                                .putExtra("templateid", item.getTemplateid()));
                    }
                });
            }
        };
        mListview.setAdapter(adapter);


    }

    private void initView() {
        setTitle("我的课程");
        CustomProgressDialog.createDialog(getActivity(), "加载中,请稍后...");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        swipyRefreshLayout.setBackgroundResource(R.color.hui_cd);
        backTop = (TextView) findViewById(R.id.backTop);
        backTop.setVisibility(View.VISIBLE);
        mListview = (ListView) findViewById(R.id.listView);
        // Rows are separated by a 10 dp gap over the grey background.
        mListview.setDividerHeight(DensityUtil.dip2px(getContext(), 10));

        View headerView = View.inflate(getContext(), R.layout.my_class_title_layout, null);
        // The header scrolls with the list and holds the start-sign button, which this activity
        // handles in onClick.
        mListview.addHeaderView(headerView);
        startSign = (TextView) headerView.findViewById(R.id.startSign);
        startSign.setOnClickListener(this);

    }

    private void setOnClick() {
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scrolls back to the top of the list, where the header sits.
                mListview.smoothScrollToPosition(0);

            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Same paging rule as the handler: a top pull resets to page 1, and a bottom pull loads
        // the next page unless isLast is set.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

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

    private int pageNum = 1;
    private boolean isLast = false;
    /**
     * Runs on the main thread. Message 1 carries the response text in obj. Message -1 is treated
     * as a failed request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        CustomProgressDialog.disMissDialog();
                        BaseStateBean baseStateBean = JSON.parseObject(msg.obj.toString(), new TypeReference<BaseStateBean<MyClassBean>>() {
                        });
                        // A null parse result stops the spinner and shows "no data".
                        if (baseStateBean == null) {
                            swipyRefreshLayout.setRefreshing(false);
                            ToastUtil.showShort(context, "暂无数据");
                        } else {
                            if (baseStateBean.getStatus().equals("00")) {
                                swipyRefreshLayout.setRefreshing(false);
                                // hasNext "0" marks the last page, so later bottom pulls stop at a
                                // toast.
                                if (baseStateBean.getHasNext().equals("0")) {
                                    isLast = true;
                                }
                                // Page 1 replaces the rows and later pages append them. For
                                // example, after two successful pulls the list holds up to 20 rows
                                // and pageNum is 3.
                                if (pageNum == 1) {
                                    adapter.replaceAll(baseStateBean.getData());
                                } else {

                                    adapter.addAll(baseStateBean.getData());
                                }
                                // Advanced only on success, so a failed page is retried on the
                                // next pull.
                                pageNum++;
                            } else {
                                swipyRefreshLayout.setRefreshing(false);
                                ToastUtil.showShort(context, baseStateBean.getErrMsg());
                            }

                        }

                    } catch (Exception e) {
                        // A parse failure or a missing status or hasNext field ends up here; the
                        // spinner is stopped and a message is shown.
                        e.printStackTrace();
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context, "暂无数据");
                    }
                    break;

                // Clears both the progress dialog and the spinner, and shows "no data".
                case -1:
                    CustomProgressDialog.disMissDialog();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "暂无数据");

                    break;
            }
        }


    };

    /**
     * Only the result code is checked, so a result of 1 from either the rule-update screen
     * (request 1) or the sign setup screen (request 2) reloads from page 1 behind a new dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            CustomProgressDialog.createDialog(getActivity(), "数据更新中,请稍后....");
            pageNum = 1;
            isLast = false;
            getData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startSign:
                // The new setup screen runs in course mode (isMeet false). Its result is handled
                // in onActivityResult.
                startActivityForResult(new Intent(context, SignSetingActivity.class)
                        .putExtra("isMeet", false), 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_fresh_lisview2, R.color.white);

            // Order matters. initView finds mListview, initData attaches the adapter to it, and
            // getData's reply fills that adapter. Any exception is only printed, which can leave
            // the screen partly built.
            context = getActivity().getApplicationContext();
            initView();
            initData();
            getData();
            setOnClick();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
