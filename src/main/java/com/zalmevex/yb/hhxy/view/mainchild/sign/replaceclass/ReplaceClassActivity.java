/*
 * Runs a two-step flow for handing a class session to a substitute teacher. The user first picks
 * one session from a paged list fetched for the teaching class given in the intent, then picks a
 * teacher through ReplaceClassDialog, and finally submits both choices. The chosen session id and
 * teacher number are held in launchid and code, which start empty and gate the next and submit
 * buttons. stepWhere switches the visible panel and step markers as each choice is made. getData
 * and postData send GET requests through HttpxUtils and update the list, show toasts or close the
 * activity from their callbacks.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.bean.CountListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 代课设置页面
 */

public class ReplaceClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three step markers; stepWhere swaps their backgrounds to show which step is current.
     */
    private TextView setsinText, setterText, setfinText;
    private SwipyRefreshLayout refreshLayout;
    /**
     * pageNum is the next page to request: it starts at 1, goes up by one only after a successful
     * load, and is reset to 1 by a pull from the top.
     */
    private int pageNum = 1;
    /**
     * Becomes true when the server reports no next page, and then blocks pulls from the bottom
     * until a top pull resets it.
     */
    private boolean isLast = false;
    /**
     * Backing list handed to the adapter; rows are replaced on page 1 and appended on later pages.
     */
    private List<CountListBean> listData = new ArrayList<>();
    private ListView listView;
    private QuickAdapter<CountListBean> adapter;
    private EditText editText;
    private RelativeLayout relativeLayout, relativeLayout2, relativeLayout3;
    private Button button, button2;
    private ReplaceClassDialog replaceDialog;
    private ProgressBar progressBar;
    /**
     * templateid comes from the intent in initView; launchid and code start empty, and onClick
     * treats empty as nothing chosen yet.
     */
    private String templateid, launchid = "", code = "";// 教学班  操作id  老师编号

    /**
     * Loads one page of ten sessions for templateid at page pageNum and merges it into the
     * adapter.
     */
    private void getData() {

        String url = getContext().getString(R.string.base_url) + "sign/v1.1/port_changeList";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("templateid",templateid);
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + 10);

        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
            // On failure the spinner and refresh indicator are cleared and pageNum is left as is,
            // so the next pull asks for the same page again.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtil.showShort(getContext(), "未知错误");
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    progressBar.setVisibility(View.GONE);
                    BaseStateBean<CountListBean> stateBean = JSON.parseObject(data,
                            new TypeReference<BaseStateBean<CountListBean>>() {});
                    // A null parse result is shown as no data without touching the list.
                    if (stateBean == null) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), "暂无数据");
                    } else if (stateBean.getStatus().equals("00")) {
                        refreshLayout.setRefreshing(false);
                        // Only the string "0" marks the last page; any other hasNext value leaves
                        // isLast unchanged.
                        if ("0".equals(stateBean.getHasNext())) {
                            isLast = true;
                        }
                        // Trace: the first load with pageNum 1 replaces all rows and sets pageNum
                        // to 2; a bottom pull then requests page 2, appends it and sets pageNum to
                        // 3.
                        if (pageNum == 1) {
                            adapter.replaceAll(stateBean.getData());
                        } else {
                            adapter.addAll(stateBean.getData());
                        }
                        pageNum++;
                    } else {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), stateBean.getErrMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showShort(getContext(), "未知错误");
                }
            }
        });
    }

    /**
     * Reads templateid, binds views and listeners, and builds the adapter; it must run before
     * getData and setOnClick, which use refreshLayout, progressBar and adapter.
     */
    private void initView() {
        setTitle("选择课程");
        if (getIntent() != null) {
            templateid = getIntent().getStringExtra("templateid");
        }
        setsinText = (TextView) findViewById(R.id.setsinText);
        setterText = (TextView) findViewById(R.id.setterText);
        setfinText = (TextView) findViewById(R.id.setfinText);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        button = (Button) findViewById(R.id.button);
        button2 = (Button) findViewById(R.id.button2);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        editText.setOnClickListener(this);
        setsinText.setOnClickListener(this);
        setterText.setOnClickListener(this);

        adapter = new QuickAdapter<CountListBean>(getContext(), R.layout.repalce_class_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CountListBean item) {
                helper.setText(R.id.valueText1, item.getWeeks());
                helper.setText(R.id.valueText2, item.getWeek());
                helper.setText(R.id.valueText3, item.getClasses());
                // The check mark follows launchid rather than row position, so a chosen session
                // stays marked after rows are replaced or appended, as long as the same id comes
                // back.
                if (item.getLaunchid().equals(launchid)){
                    helper.setChecked(R.id.check,true);
                }else {
                    helper.setChecked(R.id.check,false);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Submits the chosen session and teacher number; a blocking progress dialog is shown first and
     * dismissed in both callbacks.
     */
    private void postData() {

        CustomProgressDialog.createDialog(getActivity(), "提交中,请稍后...");
        String url = getString(R.string.base_url) + "sign/v1.1/port_substitute";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("launchid",launchid);
        params.addQueryStringParameter("teachercode", code);// 老师编号

        HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ToastUtil.showShort(getContext(), "未知错误");
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onSuccess(String data) {
                CustomProgressDialog.disMissDialog();
                BaseStateBean stateBean = JSON.parseObject(data, BaseStateBean.class);
                if (stateBean == null) {
                    ToastUtil.showShort(getContext(), "提交失败");
                }else if (stateBean.getStatus().equals("00")){
                    ToastUtil.showShort(getContext(), stateBean.getErrMsg());
                    finish();
                }else {
                    ToastUtil.showShort(getContext(), stateBean.getErrMsg());
                }
            }
        });
    }

    private void setOnClick() {
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                progressBar.setVisibility(View.GONE);
                // A pull from the top restarts paging at page 1; a pull from the bottom fetches
                // pageNum unless the last page was already reached.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageNum = 1;
                    isLast = false;
                    getData();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (isLast) {
                        refreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getContext(), "已无更多数据!");
                    } else {
                        getData();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Selecting a row stores its launchid and redraws all rows so convert moves the
                // check mark; the next button is restyled to look active.
                launchid = adapter.getItem(position).getLaunchid();
                adapter.notifyDataSetChanged();
                button.setBackgroundResource(R.drawable.radius_btn_click);
            }
        });
    }

    /**
     * Step 1 swaps the session panel for the teacher panel once a session is chosen; step 2 marks
     * the final step and turns button2 into the submit button once a teacher is picked; other
     * numbers do nothing.
     */
    private void stepWhere(int number) {

        switch (number) {
            case 1:
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.VISIBLE);
                setsinText.setBackgroundResource(R.drawable.replace_yuan);
                setterText.setBackgroundResource(R.drawable.replace_yuaned);
                break;
            case 2:
                button2.setBackgroundResource(R.drawable.radius_btn_click);
                button2.setText("提交");
                setsinText.setBackgroundResource(R.drawable.replace_yuan);
                setterText.setBackgroundResource(R.drawable.replace_yuan);
                setfinText.setBackgroundResource(R.drawable.replace_yuaned);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // The session step can only be left once a row has been picked.
                if (launchid.equals("")) {
                    ToastUtil.showShort(getContext(), "请选择一项代课课程");
                    return;
                }
                stepWhere(1);
                break;
            case R.id.editText:
                // A new dialog is built on each tap; its callback copies the teacher's number into
                // code, shows the name in the field and advances to step 2.
                replaceDialog = new ReplaceClassDialog(this, R.style.CustomProgressDialog);
                replaceDialog.createDialog(replaceDialog);
                replaceDialog.setOnClickComplete(new ReplaceClassDialog.CallBack() {
                    @Override
                    public void onClickComplete(ContactListBean item) {
                        code = item.getCode();
                        editText.setText(item.getName());
                        stepWhere(2);
                    }
                });
                break;

            case R.id.button2:
                // Submission requires a teacher number chosen through the dialog.
                if (code.equals("")) {
                    ToastUtil.showShort(getContext(), "请您选择一位代课老师");
                    return;
                }
                postData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after this setTitle, so its own title replaces this one; getData starts
        // the first page load before the refresh listener is attached. Any exception during setup
        // is only logged.
        try {
            setContentLayout(R.layout.activity_replace_class);
            setTitle("设置代课老师");
            initView();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
