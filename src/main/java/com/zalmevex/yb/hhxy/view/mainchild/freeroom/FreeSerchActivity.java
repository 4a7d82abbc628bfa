/*
 * Searches classrooms by a typed keyword and lists the matches, each row offering a room-details
 * dialog and a navigation shortcut. Typing toggles the search and clear buttons. The search button
 * sends a GET request with the keyword through XutilsGet, and the reply arrives in the handler as
 * message 1. The handler parses it into a ServerBean of FreeSeachBean and swaps the adapter's
 * rows. A row's navigate tap fills the shared navigationBean with the device position and the
 * room's coordinates, then starts ChooseLocationActivity. onCreate must set context before
 * bindView, because the adapter and the click handlers read it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.freeroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.FreeSeachBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 空教室搜索
 */
public class FreeSerchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * 返回按钮
     */
    private IconView back;

    /**
     * 清空搜索框
     */
    private IconView searchDel;

    /**
     * 搜索按钮
     */
    private IconView searchBtn;

    /**
     * 搜索输入框
     */
    private EditText editSearch;

    /**
     * 请输错误提示信息控件
     */
    private ImageView errorImg;

    /**
     * 整个包含的Layout控件
     */
    private LinearLayout includeLayout;

    /**
     * 查询结果List
     */
    private ListView resultListView;

    /**
     * 适配器
     */
    private QuickAdapter<FreeSeachBean> adapter;

    /**
     * 空数据
     */
    private List<FreeSeachBean> listData = new ArrayList<>();

    /**
     * Set to the activity itself in onCreate before bindView runs. The adapter, toasts, URL
     * building and navigation intents all read it.
     */
    private Context context;

    /**
     * 布局
     */
    private RelativeLayout relaSearch;

    private TextView hisText;
    private View lessonLine;
    private LinearLayout historyLayout;

    /**
     * One instance is shared by every row's navigate tap. Each tap overwrites both its start and
     * end locations before the bean is sent.
     */
    private NavigationBean navigationBean;

    /**
     * 绑定控件
     */
    private void bindView() {
        hideTitleView();
        back = findViewById(R.id.back);
        searchDel = findViewById(R.id.search_del);
        searchBtn = findViewById(R.id.search_btn);

        editSearch = findViewById(R.id.search_edit);
        editSearch.setHint("请输入房间号");

        relaSearch = findViewById(R.id.rela_search);
        resultListView = findViewById(R.id.listView);
        historyLayout = findViewById(R.id.historyLayout);
        hisText = findViewById(R.id.hisText);
        lessonLine = findViewById(R.id.lessonLine);
        // Keeps the history container visible while its heading text and divider line stay hidden.
        historyLayout.setVisibility(View.VISIBLE);
        hisText.setVisibility(View.GONE);
        lessonLine.setVisibility(View.GONE);
        navigationBean = new NavigationBean();

        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);

        editSearch.addTextChangedListener(this);
        // The adapter starts on the empty listData, and the handler later replaces its rows with
        // replaceAll. convert runs each time a row is bound, so each binding attaches fresh
        // listeners that capture that row's item.
        adapter = new QuickAdapter<FreeSeachBean>(context, R.layout.free_seach_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, final FreeSeachBean item) {
                helper.setText(R.id.name, item.getClassroomname());
                helper.setOnClickListener(R.id.textView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is titled with the room name and then loads its details by
                        // the room code.
                        FreeRoomDialog dialog = new FreeRoomDialog(FreeSerchActivity.this);
                        dialog.createDialog(item.getClassroomname());
                        dialog.getData(item.getClassroomcode());
                    }
                });

                helper.setOnClickListener(R.id.navige, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationBean endLctaion = new LocationBean();
                        // The row's longitude and latitude are strings parsed with
                        // Double.parseDouble, so they must hold numeric text or the tap throws
                        // NumberFormatException.
                        endLctaion.setLon(Double.parseDouble(item.getLon()));
                        endLctaion.setLat(Double.parseDouble(item.getLat()));
                        navigationBean.setEndLocation(endLctaion);
                        LocationBean startLocation = new LocationBean();
                        // The start point is the device position from MapUtils, using its WG
                        // longitude and latitude, looked up once per coordinate.
                        startLocation.setLon(MapUtils.getLocLonLat(context).getWgLon());
                        startLocation.setLat(MapUtils.getLocLonLat(context).getWgLat());
                        navigationBean.setStartLocation(startLocation);
                        navigationBean.setCarNagrtive(false);
                        Intent intent = new Intent(context, ChooseLocationActivity.class);
                        // The target activity receives the bean under the key "NavigationBean",
                        // plus the zone id string resource and isNaviga set to true.
                        intent.putExtra("NavigationBean", navigationBean);
                        intent.putExtra("zoneid", context.getString(R.string.hhxy_zoneid_2d));
                        intent.putExtra("isNaviga", true);
                        context.startActivity(intent);
                    }
                });
            }
        };
        resultListView.setAdapter(adapter);
    }

    /**
     * 点击事件
     */
    private void setOnClick() {
    }

    /**
     * 输入框改变监听
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the raw, untrimmed text. After the clear button sets "", this fires and hides
        // both buttons. A single space makes both visible again.
        if (TextUtils.isEmpty(s.toString())) {
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                this.finish();
                break;

            case R.id.search_del:  //清空搜索框
                editSearch.setText("");
                break;

            case R.id.search_btn: //搜索
                // The text is trimmed before the check. Input of only spaces shows the search
                // button but produces the enter-keyword toast instead of a request.
                String str = editSearch.getText().toString().trim();
                if (str.equals("")) {
                    ToastUtil.showShort(context, "请输入搜索关键字");
                } else {
                    // The progress dialog is opened before the request goes out.
                    CustomProgressDialog.createDialog(context, "搜索中,请稍后...");
                    // The base URL already ends in "?", and RequestParams appends the keyword as a
                    // query parameter. The reply comes back to the handler below with what set to
                    // 1.
                    String url = context.getString(R.string.base_url) + "service/freeClassroom!search?";
                    RequestParams params = new RequestParams(url);
                    params.addQueryStringParameter("keyword", str);
                    XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
                }
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so replies
     * are handled on the main thread where views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Any parse failure, or a null status, lands in the catch, which prints it
                        // and tells the user that nothing was found.
                        ServerBean<FreeSeachBean> bean = JSON.parseObject(msg.obj.toString(), new TypeReference<ServerBean<FreeSeachBean>>() {
                        });
                        if (bean != null) {
                            if (bean.getStatus().equals("true")) {
                                // replaceAll swaps the whole list for the returned data, so the
                                // previous results disappear.
                                adapter.replaceAll(bean.getData());
                            } else {
                                ToastUtil.showShort(context, "没有搜索到相关内容!");
                            }
                        } else {
                            ToastUtil.showShort(context, "没有搜索到相关内容!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(context, "没有搜索到相关内容!");
                    }
                    break;
                // A message with what -1 gets the same not-found toast as an empty or failed
                // result.
                case -1:
                    ToastUtil.showShort(context, "没有搜索到相关内容!");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup is printed and swallowed. The activity then stays open
        // with whatever views were bound before the failure.
        try {
            context = this;
            setContentLayout(R.layout.activity_rub_lesson);
            bindView();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
