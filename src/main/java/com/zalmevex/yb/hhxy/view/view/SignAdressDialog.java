/*
 * Shows a searchable, paged list of ChoseClassListBean entries in a centered dialog and hands the
 * tapped entry to a CallBack. createDialog must run first: it builds the adapter, inflates the
 * layout, sizes the window, finds the views and wires the listeners, so every later event depends
 * on it. A search tap or a pull from the top resets page to 1 and calls getData, and a pull from
 * the bottom requests the next page unless isLast is set. Each response goes to the handler, which
 * replaces or extends the list, updates isLast and advances page.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 自定义对话框
 */
public class SignAdressDialog extends Dialog {
    /**
     * Activity used for the base URL string, toasts and the display size used in createDialog.
     */
    private Activity context = null;
    /**
     * The dialog passed to createDialog; it receives the layout and views and is dismissed when an
     * entry is picked.
     */
    private SignAdressDialog customProgressDialog = null;
    private QuickAdapter<ChoseClassListBean> adapter;
    List<ChoseClassListBean> listData = new ArrayList<>();
    private CallBack callBack;
    private EditText serchEdit;
    private ImageView imageView;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Number of the next page to request; only a successful response advances it.
     */
    private int page = 1;
    private boolean isLast = false;
    private SwipyRefreshLayout swipyRefreshLayout;
    private boolean isMeet;

    /**
     * Receives the request result under the what value 1 passed to getMapHttp in getData; -1 is
     * treated as a failed search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressBar.setVisibility(View.GONE);
                    BaseStateBean baseStateBean;
                    try {
                        // Line breaks are removed before parsing; a JSONException leaves the bean
                        // null, which falls into the error branch below.
                        baseStateBean = JSON.parseObject(msg.obj.toString().replaceAll("\r|\n", ""), new TypeReference<BaseStateBean<ChoseClassListBean>>() {
                        });
                    } catch (JSONException e) {
                        baseStateBean = null;
                    }
                    if (baseStateBean != null && baseStateBean.getStatus().equals("00")) {
                        // A hasNext of "0" marks the last page, so a later bottom pull only shows
                        // a toast.
                        if (baseStateBean.getHasNext().equals("0")) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        swipyRefreshLayout.setRefreshing(false);
                        // Page 1 replaces the list and later pages append, e.g. page 1 shows 10
                        // rows and page 2 adds up to 10 more.
                        if (page == 1) {
                            adapter.replaceAll(baseStateBean.getData());
                        } else {
                            adapter.addAll(baseStateBean.getData());
                        }
                        // Advanced only here, so a failed request retries the same page on the
                        // next pull.
                        page++;
                    } else {
                        // Shows the server's error message when a bean was parsed, or a generic
                        // failure text when parsing failed.
                        ToastUtil.showShort(context, baseStateBean != null ? baseStateBean.getErrMsg() : "搜索失败!");
                        swipyRefreshLayout.setRefreshing(false);
                    }
                    break;
                case -1:
                    progressBar.setVisibility(View.GONE);
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "搜索失败!");
                    break;
            }
        }
    };

    public interface CallBack {
        void onClickComplete(ChoseClassListBean baseStateBean);
    }

    public SignAdressDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * isMeet selects the type query value sent in getData.
     */
    public SignAdressDialog(Activity context, int theme, boolean isMeet) {
        super(context, theme);
        this.context = context;
        this.isMeet = isMeet;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds the search URL from the base_url string resource and sends the current keyword,
        // page and a fixed page size of 10.
        StringBuffer s = new StringBuffer();
        s.append(context.getString(R.string.base_url));
        s.append("sign/v1.1/port_searchRoom?");
        RequestParams params = new RequestParams(s.toString());
        params.addQueryStringParameter("name", serchEdit.getText().toString());
        params.addQueryStringParameter("page", page + "");
        // type is "2" when isMeet is set and "1" otherwise.
        if (isMeet) {
            params.addQueryStringParameter("type", "2");
        } else {
            params.addQueryStringParameter("type", "1");
        }
        params.addQueryStringParameter("pageSize", "10");
        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    /**
     * dialog相关的监听器
     */
    private void setOnClick() {
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull starts over from page 1 with the current keyword, even if the keyword
                // is empty.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    isLast = false;
                    getData();
                } else {
                    // At the end of the data the refresh spinner is stopped at once rather than
                    // issuing a request.
                    if (isLast) {
                        swipyRefreshLayout.setRefreshing(false);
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
                // Taps do nothing until setOnClickComplete has supplied a callback; the dialog
                // closes before the callback runs.
                if (callBack != null) {
                    customProgressDialog.dismiss();
                    callBack.onClickComplete(adapter.getItem(position));
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast; otherwise the spinner is shown and the
                // search restarts at page 1.
                if (serchEdit.getText().toString().equals("")) {
                    ToastUtil.showShort(context, "请输入搜索关键字!");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    page = 1;
                    isLast = false;
                    getData();
                }
            }
        });
    }

    /**
     * 创建并显示对话框
     */
    public void createDialog(SignAdressDialog customProgressDialog) {
        this.customProgressDialog = customProgressDialog;

        // The adapter shares listData, so replaceAll and addAll in the handler drive what the
        // ListView shows.
        adapter = new QuickAdapter<ChoseClassListBean>(context, R.layout.sign_adress_dialog_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChoseClassListBean item) {
                helper.setText(R.id.textView, item.getName());
            }
        };

        customProgressDialog.setContentView(R.layout.sign_adress_dialog);
        Window window = customProgressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay();
        // The window takes 60% of the screen height and 85% of its width, e.g. 1920 x 1080 gives
        // 1152 x 918.
        lp.height = (int) (d.getHeight() * 0.6);
        lp.width = (int) (d.getWidth() * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        serchEdit = (EditText) customProgressDialog.findViewById(R.id.search_editText);
        imageView = (ImageView) customProgressDialog.findViewById(R.id.imageView);
        listView = (ListView) customProgressDialog.findViewById(R.id.listView);
        progressBar = (ProgressBar) customProgressDialog.findViewById(R.id.progressBar);
        swipyRefreshLayout = (SwipyRefreshLayout) customProgressDialog.findViewById(R.id.refresh_view);
        // Listeners are attached only after all views are found, since they reference those
        // fields.
        setOnClick();
        listView.setAdapter(adapter);
        customProgressDialog.show();
    }

    /**
     * 点击监听
     *
     * @param callBack
     */
    public void setOnClickComplete(CallBack callBack) {
        // Must be set before the user taps an entry, or the tap is ignored.
        this.callBack = callBack;
    }

}
