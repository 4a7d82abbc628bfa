/*
 * Searches the sign-in records of one event by name and lists matches in pages of ten. The
 * intent's isMeet chooses the meeting or course search endpoint, and launchid scopes the query.
 * The search button and a top pull start again at page 1, and a bottom pull appends the next page
 * until the server reports the last one. A text watcher shows the search and clear buttons only
 * while the box has text. Each row shows a status icon, plus a department for meetings or three
 * counts for courses.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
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

public class CuontSerchActivity extends BaseActivity {

    private ListView listView;
    private List<CensusListBean> listData = new ArrayList<>();
    private QuickAdapter<CensusListBean> adapter;
    /**
     * Next page to request; reset to 1 for each new search or top refresh and increased only after
     * a successful load.
     */
    private int pageNum = 1;
    private SwipyRefreshLayout refreshLayout;
    private EditText editText;
    private ImageView deleteImg;
    private Button serchBtn;
    private boolean isMeet;
    private String launchid;
    /**
     * Set when a reply has hasNext "0", so bottom pulls stop sending requests until a new search
     * clears it.
     */
    private boolean isLast = false;

    /**
     * The name is read from the edit box at request time, so a bottom pull after editing the box
     * sends the new text with the old page number.
     */
    private void getData() {
        String url;
        if (isMeet) {
            url = getContext().getString(R.string.base_url) + "sign/v1.1/port_meetingSearch";
        } else {
            url = getContext().getString(R.string.base_url) + "sign/v1.1/port_courseSearch";
        }
        RequestParams params = new RequestParams(url);
        // Unlike the fragment, the query is added as separate parameters: launchid, page, a fixed
        // pageSize of 10, and name.
        params.addQueryStringParameter("launchid", launchid);
        params.addQueryStringParameter("page", pageNum + "");
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("name", editText.getText().toString());
        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    BaseStateBean bean = JSON.parseObject(msg, new TypeReference<BaseStateBean<CensusListBean>>() {
                    });
                    if (bean == null) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), "暂无数据");
                        return;
                    }
                    // Status "00" is success. hasNext "0" marks the last page, page 1 replaces the
                    // list, and later pages are appended.
                    if (bean.getStatus().equals("00")) {
                        refreshLayout.setRefreshing(false);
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
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), bean.getErrMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showShort(getContext(), "未知错误");
            }
        });
    }


    private void initView() {
        setTitle("签到搜索");
        if (getIntent() != null) {
            isMeet = getIntent().getBooleanExtra("isMeet", false);
            launchid = getIntent().getStringExtra("launchid");
        }
        editText = (EditText) findViewById(R.id.search_editText);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);
        serchBtn = (Button) findViewById(R.id.serchBtn);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        listView.setDividerHeight(DensityUtil.dip2px(getContext(), 1));
        if (isMeet) {
            editText.setHint("搜索本次会议的签到人员");
        }
        adapter = new QuickAdapter<CensusListBean>(getContext(), R.layout.count_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CensusListBean item) {
                // The status icon is made visible for every row, since search results mix
                // statuses.
                helper.setText(R.id.textView, item.getName());
                helper.setVisible(R.id.tipImg, true);
                // signStatus "1" selects the zq icon, and any other value selects cd.
                if (item.getSignStatus().equals("1")) {
                    helper.setBackgroundRes(R.id.tipImg, R.drawable.zq);
                } else {
                    helper.setBackgroundRes(R.id.tipImg, R.drawable.cd);
                }
                // Meeting rows show only the department and hide the two count views; course rows
                // fill all three counts.
                if (isMeet) {
                    helper.setText(R.id.textView2, "部门:" + item.getDept());
                    helper.setVisible(R.id.textView3,false);
                    helper.setVisible(R.id.textView4, false);

                } else {
                    helper.setText(R.id.textView2, "准签:" + item.getOntime());
                    helper.setText(R.id.textView3, "迟到:" + item.getLate());
                    helper.setText(R.id.textView4, "未签:" + item.getNotto());
                }
                helper.setOptionImageUrl(R.id.imageView, context.getString(R.string.base_url) + item.getPhoto(), XutilsImageLoader.getInstance().get45ClientOption(R.drawable.user_img));
            }
        };
        listView.setAdapter(adapter);
    }


    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reruns the search with the current text and, unlike the search
                // button, does not reject empty text.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // After the last page, a bottom pull only stops the indicator and shows a
                    // toast.
                    if (isLast) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });
        serchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty text is rejected with a toast; otherwise paging state is reset so results
                // start again at page 1.
                if (!editText.getText().toString().equals("")) {
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else {
                    ToastUtil.showShort(getContext(), "请输入搜索关键字");
                }
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides both buttons again.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // The buttons are visible only while the box has text, which gives a second guard
                // against empty searches.
                if (e.toString().equals("")) {
                    serchBtn.setVisibility(View.GONE);
                    deleteImg.setVisibility(View.GONE);
                } else {
                    serchBtn.setVisibility(View.VISIBLE);
                    deleteImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before setOnClick, because the listeners attach to views and fields
        // that initView looks up and fills.
        try {
            setContentLayout(R.layout.activity_cuont_serch);
            initView();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
