/*
 * Searches a server for lessons by keyword, shows the results grouped in an expandable list, and
 * lets a tapped lesson start navigation from the device location to its classroom. A keyword comes
 * from the search box or from a cached history list. Tapping the search button records the keyword
 * in history before getData sends the request. The reply reaches the shared handler as message 1
 * or -1. The handler, afterTextChanged and the click listeners switch the screen between the
 * history panel and the result list, while history is persisted as a JSON string array under the
 * cache key "rubLssHistory".
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.ExpandLessonAdapter;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.RubLessonBean;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class RubLessonActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private Context context;

    private IconView back;
    private IconView searchDel, searchBtn;
    private EditText editSearch;
    private RelativeLayout relaSearch;
    private ExpandableListView resultListView;
    private ImageView errorImg;

    /**
     * Recent keywords, oldest first; bindView replaces this list with the parsed cache list when
     * one exists, and the history adapter is built on whichever list is current then.
     */
    private List<String> historyData = new ArrayList<>();
    private LinearLayout includeLayout, historyLayout;
    private ListView listView;
    private QuickAdapter<String> hisAapter;

    /**
     * Reused across child clicks; each click overwrites both its end and start locations before it
     * is put into the navigation intent.
     */
    private NavigationBean navigationBean;

    private ExpandLessonAdapter expandLessonAdapter;

    /**
     * Must run after setContentLayout, since it looks up views and uses context for the cache and
     * the adapter. The history panel stays visible only when a stored history string exists.
     */
    private void bindView() {
        setTitle("学生蹭课");
        back = (IconView) findViewById(R.id.back);
        searchDel = (IconView) findViewById(R.id.search_del);
        searchBtn = (IconView) findViewById(R.id.search_btn);
        editSearch = (EditText) findViewById(R.id.search_edit);
        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        resultListView = (ExpandableListView) findViewById(R.id.result_list_view);
        historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
        listView = (ListView) findViewById(R.id.listView);
        historyLayout.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        editSearch.addTextChangedListener(this);
        navigationBean = new NavigationBean();
        if (Utils.getInstance().aCache(context).getAsString("rubLssHistory") != null) {
            String jsonStr = Utils.getInstance().aCache(context).getAsString("rubLssHistory");
            historyData = JSON.parseArray(jsonStr, String.class);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // Renders each stored keyword into the textView of text_item.
        hisAapter = new QuickAdapter<String>(context, R.layout.text_item, historyData) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.textView, item);
            }
        };
        listView.setAdapter(hisAapter);
    }


    /**
     * Hides history and shows a progress dialog, then sends the keyword as a query parameter. For
     * keyword "math" the request goes to base_url + "service/rub!search?" with keyword=math, and
     * the reply is delivered to handler with what 1.
     */
    private void getData(String str) {
        historyLayout.setVisibility(View.GONE);
        CustomProgressDialog.createDialog(context, "搜索中,请稍后...");
        String url = context.getString(R.string.base_url) + "service/rub!search?";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("keyword", str);
        XutilsGet.getInstance().getMapHttp(context, params, handler, 1);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Message 1 carries the response text in msg.obj. A parse failure, or a
                        // null status, lands in the catch and brings the history panel back.
                        ServerBean<RubLessonBean> serverBean = JSON.parseObject(msg.obj.toString(), new TypeReference<ServerBean<RubLessonBean>>() {
                        });

                        // The status is compared as the string "true"; any other value, or a null
                        // bean, takes the no-result branch below.
                        if (serverBean != null && serverBean.getStatus().equals("true")) {
                            resultListView.setVisibility(View.VISIBLE);
                            // A new adapter is built per search and kept in the field so the child
                            // click listener can look up the tapped entry.
                            expandLessonAdapter = new ExpandLessonAdapter(context, serverBean.getData());
                            resultListView.setAdapter(expandLessonAdapter);
                            // Expands every group so all lessons show at once; because group
                            // clicks are consumed in setOnClick, they stay expanded.
                            for (int i = 0; i < expandLessonAdapter.getGroupCount(); i++) {
                                resultListView.expandGroup(i);
                            }
                        } else {
                            historyLayout.setVisibility(View.VISIBLE);
                            ToastUtil.showShort(context, "没有搜索到相关内容!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        historyLayout.setVisibility(View.VISIBLE);
                        ToastUtil.showShort(context, "没有搜索到相关内容!");
                    }
                    break;
                // Message -1 gets the same toast and history panel as an unsuccessful reply.
                case -1:
                    ToastUtil.showShort(context, "没有搜索到相关内容!");
                    historyLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Drops the oldest entry only when the size is above 10, before adding. From 10 entries an add
     * gives 11; from 11 it removes one and adds one, so the list never exceeds 11. Each call
     * persists the whole list and refreshes the history view.
     */
    public void setHistoryData(String str) {
        if (historyData.size() > 10) {
            historyData.remove(0);
        }
        historyData.add(str);
        Utils.getInstance().aCache(context).put("rubLssHistory", JSON.toJSONString(historyData));
        hisAapter.replaceAll(historyData);
    }

    private void setOnClick() {
        // Returning true consumes group clicks, so groups cannot be collapsed by tapping.
        resultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        resultListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    LocationBean endLocationBean = new LocationBean();
                    // Longitude and latitude arrive as strings and are parsed to double. A
                    // malformed value throws NumberFormatException and a missing one
                    // NullPointerException; both are caught, so no navigation starts.
                    RubLessonBean.RubLessonChildBean rubLessonBean = (RubLessonBean.RubLessonChildBean) expandLessonAdapter.getChild(groupPosition, childPosition);
                    endLocationBean.setLon(Double.parseDouble(rubLessonBean.getLon()));
                    endLocationBean.setLat(Double.parseDouble(rubLessonBean.getLat()));
                    endLocationBean.setName(rubLessonBean.getClassroom());

                    navigationBean.setEndLocation(endLocationBean);
                    // The start point is the device location read through MapUtils, passed as
                    // name, latitude, longitude and a flag.
                    LocationBean startLocationBean = new LocationBean("我的位置", MapUtils.getLocLonLat(context).getWgLat(), MapUtils.getLocLonLat(context).getWgLon(), true);
                    navigationBean.setStartLocation(startLocationBean);

                    Intent intent = new Intent(context, NavigationOptionsActivity.class);
                    intent.putExtra("NavigationBean", navigationBean);
                    intent.putExtra("zoneid", context.getString(R.string.hhxy_zoneid_2d));
                    context.startActivity(intent);

                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
                // Returning false leaves the child click reported as not handled.
                return false;
            }
        });

        // A history tap fills the box and searches directly without calling setHistoryData, so the
        // keyword is not recorded again; setText also triggers afterTextChanged, which shows the
        // search icons.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editSearch.setText(hisAapter.getItem(position));
                getData(hisAapter.getItem(position));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is assigned before bindView because bindView needs it. Any exception during
        // setup is only printed, so the screen can open with views left unbound.
        try {
            context = RubLessonActivity.this;
            setContentLayout(R.layout.activity_rub_lesson);
            bindView();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        // An empty box returns to the history view and hides the search and delete icons.
        // Non-empty text only reveals the icons and leaves the result list as it is.
        if (TextUtils.isEmpty(editable.toString())) {
            searchBtn.setVisibility(View.GONE);
            searchDel.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            searchBtn.setVisibility(View.VISIBLE);
            searchDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_btn: {
                // The keyword is trimmed, so input of only spaces counts as empty and returns
                // without recording or searching.
                String str = editSearch.getText().toString().trim();
                if (str.equals("")) {
                    ToastUtil.showShort(context, "请输入搜索关键字");
                    return;
                }
                setHistoryData(str);
                getData(str);
                break;
            }
            case R.id.search_del:
                // Clearing the text triggers the empty branch of afterTextChanged, which restores
                // the history view.
                editSearch.setText("");
                break;
        }
    }
}
