/*
 * Shows a sized, centered dialog where the user searches teachers by name, pages through the
 * results and picks one to hand back through a CallBack. createDialog must be called first: it
 * builds the adapter, binds the views and listeners, then shows the dialog. getData sends the
 * search through XutilsGet with handler, which parses the reply and fills or extends the list. The
 * chosen teacher is tracked by list position in code, and the yes button passes that item to the
 * callback and closes the dialog. The list stays empty until a search or a pull.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ReplaceClassDialog extends Dialog {

    private Activity context = null;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private QuickAdapter<ContactListBean> adapter;
    private List<ContactListBean> listData = new ArrayList<>();
    private EditText editText;
    private Button serchBtn, backBtn, yesBtn;
    private CallBack callBack;
    /**
     * Paging works as in the activity: pageNum is the next page and is only advanced by handler
     * after a successful response, and isLast stops bottom pulls once the server reports no next
     * page.
     */
    private int pageNum = 1;
    private boolean isLast = false;
    /**
     * Name used for every page of the current search; it is frozen when page 1 is requested, so
     * later pages match even if the field was edited.
     */
    private String searchName = "";
    private ProgressBar progressBar;
    private ImageView deleteImg;
    private int code = -1; // -1 表示未选择，否则为所选老师在列表中的位置

    /**
     * Created with the constructing thread's looper, so replies are handled on that thread; case 1
     * matches the value getData passes to getMapHttp and parses msg.obj as the reply body, while
     * -1 is handled as a failed search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showShort(context, "搜索失败!");
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    try {
                        BaseStateBean<ContactListBean> stateBean = JSON.parseObject(msg.obj.toString(),
                                new TypeReference<BaseStateBean<ContactListBean>>() {});
                        if (stateBean == null) {
                            refreshLayout.setRefreshing(false);
                            ToastUtil.showShort(getContext(), "暂无数据");
                        } else if (stateBean.getStatus().equals("00")) {
                            refreshLayout.setRefreshing(false);
                            // Only "0" marks the last page.
                            if (stateBean.getHasNext().equals("0")) {
                                isLast = true;
                            }
                            if (pageNum == 1) {
                                // Positions from the old rows no longer apply after a page-1
                                // replace, so the selection is cleared; appended pages keep it,
                                // since existing rows keep their positions.
                                code = -1;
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
                    }
                    break;
            }
        }
    };

    public ReplaceClassDialog(Activity con) {
        super(con);
        context = con;
    }

    public ReplaceClassDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public interface CallBack {
        void onClickComplete(ContactListBean item);
    }

    /**
     * Requests ten teachers per page; handler and 1 are passed to getMapHttp, matching the case in
     * handler that parses a reply.
     */
    private void getData() {

        String url = context.getString(R.string.base_url) + "sign/v1.1/port_searchTeacher";
        RequestParams params = new RequestParams(url);
        // The name is read from the field when a request starts at page 1, and later pages reuse
        // that same name.
        if (pageNum == 1) {
            searchName = editText.getText().toString();
        }
        params.addQueryStringParameter("name", searchName);// 姓名
        params.addQueryStringParameter("page", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + 10);

        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    private void setOnClick() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is delivered until a row is picked; if no callback was set, the tap does
                // nothing and the dialog stays open.
                if (code == -1) {
                    ToastUtil.showShort(context, "请您选择一位代课老师");
                } else if (callBack != null) {
                    ContactListBean item = adapter.getItem(code);
                    callBack.onClickComplete(item);
                    dismiss();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button and clear icon appear only while the field has text.
                if (editable.toString().equals("")) {
                    serchBtn.setVisibility(View.GONE);
                    deleteImg.setVisibility(View.GONE);
                } else {
                    serchBtn.setVisibility(View.VISIBLE);
                    deleteImg.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1 and reads the field's current text, which may be
                // empty; a bottom pull continues the frozen search unless the last page was
                // reached.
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
                // Stores the tapped position and redraws so convert moves the check mark to that
                // row alone.
                code = position;
                adapter.notifyDataSetChanged();
            }
        });

        serchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused here; otherwise paging restarts so getData reads the
                // new name.
                if (editText.getText().toString().equals("")) {
                    ToastUtil.showShort(context, "请输入搜索关键字!");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    isLast = false;
                    getData();
                }
            }
        });

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }

    /**
     * Views are looked up on dialog but show() is called on this instance, so callers pass the
     * dialog itself, as the activity does. Listeners are attached only after every view is found,
     * because setOnClick uses them all.
     */
    public void createDialog(final ReplaceClassDialog dialog) {

        adapter = new QuickAdapter<ContactListBean>(context, R.layout.replace_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContactListBean item) {
                helper.setText(R.id.textView, item.getName());
                helper.setText(R.id.textView2, item.getIntro());
                // A row is checked when its position equals code, so at most one checkbox is on.
                if (helper.getPosition() == code) {
                    helper.setChecked(R.id.checkBox, true);
                } else {
                    helper.setChecked(R.id.checkBox, false);
                }
                helper.setVisible(R.id.textView3,false);
                // The photo URL is base_url followed by the item's photo path; the image option is
                // built from the user_img drawable.
                helper.setOptionImageUrl(R.id.imageView, context.getString(R.string.base_url) + item
                                .getPhoto(), XutilsImageLoader.getInstance().get45ClientOption(R.drawable
                                .user_img));

            }
        };
        dialog.setContentView(R.layout.replace_dialog);

        // Sizes the window relative to the display; for example, a 1920 by 1080 display gives a
        // window 1536 high and 918 wide.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        editText = (EditText) dialog.findViewById(R.id.search_editText);
        editText.setHint("输入本科目代课老师名字");
        deleteImg = (ImageView) dialog.findViewById(R.id.deleteImg);
        serchBtn = (Button) dialog.findViewById(R.id.serchBtn);
        refreshLayout = (SwipyRefreshLayout) dialog.findViewById(R.id.refresh_view);
        listView = (ListView) dialog.findViewById(R.id.listView);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
        backBtn = (Button) dialog.findViewById(R.id.backBtn);
        yesBtn = (Button) dialog.findViewById(R.id.yesBtn);
        setOnClick();

        // The adapter is attached after the listeners and then the dialog is shown; no request is
        // made here.
        listView.setAdapter(adapter);
        show();
    }

    /**
     * Must be set before the yes button is used, or a selection is not delivered.
     */
    public void setOnClickComplete(CallBack callBack) {
        this.callBack = callBack;
    }
}
