/*
 * A dialog for picking students from a paged, searchable server list. The user types a name and
 * searches; pull-down reloads page 1, and pull-up fetches the next page until the server reports
 * there is no more. Tapping a row toggles it in a selection map keyed by its code, the adapter
 * redraws the checkboxes from that map, and the confirm button hands the map to the registered
 * CallBack. createDialog must be called first to build the views and wire the listeners, and no
 * data loads until a search or a refresh.
 */
package com.zalmevex.yb.hhxy.view.view;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ChoseRePersonDialog extends Dialog{

    private android.widget.EditText serchEdit;
    private android.widget.ImageView imageView;
    private android.widget.ListView listView;
    private android.widget.ProgressBar progressBar;
    private android.widget.Button serchBtn;
    private android.widget.Button backBtn;
    private android.widget.Button yesBtn;
    private RelativeLayout relativelayout;
    private SwipyRefreshLayout swipyRefreshLayout;
    private Activity context = null;
    private QuickAdapter<ContactListBean> adapter;
    /**
     * The next page to request; it starts at 1 and is reset to 1 by a search or a pull-down.
     */
    private  int page=1;
    /**
     * Set when the last successful response had hasNext "0"; while set, pull-up does not request
     * another page.
     */
    private boolean isLast = false;
    List<ContactListBean> listData = new ArrayList<>();
    /**
     * The selected students keyed by code; tapping the same code again removes it.
     */
    private Map<String,ContactListBean> selectMap = new HashMap<>();

    public ChoseRePersonDialog(Activity context) {
        super(context);
      this.context = context;
    }


    public ChoseRePersonDialog(Activity context, int themeResId) {
        super(context, themeResId);
       this.context = context;
    }

    private void getData(){
        // The page size is fixed at 10, and the search text is sent as it stands, even when empty
        // during a refresh.
        String url = context.getString(R.string.base_url) + "sign/v1.1/port_getStudents?";
        RequestParams params =  new RequestParams(url);
        params.addQueryStringParameter("name",serchEdit.getText().toString());
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("pageSize","10");
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                progressBar.setVisibility(View.GONE);
                BaseStateBean<ContactListBean> tBaseStateBean = JSON.parseObject(result, new TypeReference<BaseStateBean<ContactListBean>>(){});
                // Only status "00" counts as success; any other status shows the server's error
                // message instead.
                if(tBaseStateBean != null && tBaseStateBean.getStatus().equals("00")){
                    if (tBaseStateBean.getHasNext().equals("0")) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }
                    swipyRefreshLayout.setRefreshing(false);
                    // Page 1 replaces the rows (after a new search or a pull-down) and later pages
                    // are appended; page then advances, so after page 1 loads, the next pull-up
                    // asks for page 2.
                    if (page == 1 ){
                        adapter.replaceAll(tBaseStateBean.getData());
                    }else{
                        adapter.addAll(tBaseStateBean.getData());
                    }
                    page = page + 1;
                }else{
                    // A null parse result only stops the refresh indicator and shows no message.
                    if (tBaseStateBean != null) {
                        ToastUtil.showShort(context,tBaseStateBean.getErrMsg());
                    }
                    swipyRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure page and isLast stay unchanged, so the next pull-up requests the same
                // page again.
                progressBar.setVisibility(View.GONE);
                swipyRefreshLayout.setRefreshing(false);
                ToastUtil.showShort(context,"\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25!");
            }


        });
    }

    private void setOnClick(){
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pull-down restarts from page 1; pull-up loads the next page, or only stops the
                // spinner and shows a toast once isLast is set.
                if (direction == SwipyRefreshLayoutDirection.TOP){
                    page = 1;
                    isLast = false;
                    getData();
                }else{
                    if (isLast){
                        swipyRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(context,"\u5df2\u65e0\u66f4\u591a\u6570\u636e!");
                    }else{
                        getData();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row by code, then notifyDataSetChanged makes convert redraw every
                // checkbox from selectMap.
                if(selectMap.get(adapter.getItem(position).getCode()) != null){
                    selectMap.remove(adapter.getItem(position).getCode());
                }else{
                    selectMap.put(adapter.getItem(position).getCode(),adapter.getItem(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
        serchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty search text only shows a toast; otherwise the list restarts at page 1 with
                // the progress bar shown.
                if(serchEdit.getText().toString().equals("")){
                    ToastUtil.showShort(context,"\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57!");
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    page = 1;
                    isLast = false;
                    getData();
                }
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the selectMap field itself; with no callback registered, the dialog
                // stays open.
                if(callBack != null){
                    callBack.onClickComplete(selectMap);
                    dismiss();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Content view, window size and view lookups act on the argument, while show() acts on this
     * instance. setOnClick uses the fields assigned here, so it has to run after the findViewById
     * calls.
     */
    public void createDialog(final ChoseRePersonDialog chosePersonDialog) {
        // Bound to listData; the replaceAll and addAll calls in getData change the rows through
        // this adapter.
        adapter = new QuickAdapter<ContactListBean>(context,R.layout.replace_list_item,listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContactListBean item) {
               helper.setText(R.id.textView,item.getName());
                helper.setText(R.id.textView3,item.getCode());
                helper.setText(R.id.textView2,item.getMajor());
                // The item's photo path is appended to base_url to form the image address.
                helper.setOptionImageUrl(R.id.imageView,context.getResources().getString(R.string.base_url)+item.getPhoto(),XutilsImageLoader.getInstance().get45ClientOption(R.drawable.user_img));
                if(selectMap.get(item.getCode()) != null){
                    helper.setChecked(R.id.checkBox,true);
                }else{
                    helper.setChecked(R.id.checkBox,false);
                }

            }
        };


        chosePersonDialog.setContentView(R.layout.replay_pepole_dialog);
        Window window = chosePersonDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // For example, a 1920 by 1080 display gives a dialog 1536 pixels high and 918 pixels wide,
        // centered.
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        serchEdit = (EditText) chosePersonDialog.findViewById(R.id.search_editText);
        imageView = (ImageView)chosePersonDialog.findViewById(R.id.imageView);
        listView = (ListView)chosePersonDialog.findViewById(R.id.listView);
        progressBar = (ProgressBar) chosePersonDialog.findViewById(R.id.progressBar);
        serchBtn = (Button) chosePersonDialog.findViewById(R.id.serchBtn);
        backBtn = (Button) chosePersonDialog.findViewById(R.id.backBtn);
        yesBtn = (Button) chosePersonDialog.findViewById(R.id.yesBtn);
        swipyRefreshLayout = (SwipyRefreshLayout) chosePersonDialog.findViewById(R.id.refresh_view);
        setOnClick();
        listView.setAdapter(adapter);
        show();
    }

  public interface CallBack{
      public void onClickComplete(Map<String,ContactListBean> selectMap);
  }
/**
 * Receives the selection when the confirm button is tapped; stays null until setOnClickComplete is
 * called.
 */
private CallBack callBack;

public void setOnClickComplete(CallBack callBack){
  this.callBack = callBack;
}
}
