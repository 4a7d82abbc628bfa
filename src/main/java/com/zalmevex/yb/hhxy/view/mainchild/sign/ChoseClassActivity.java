/*
 * Lets the user pick classes to sign in, grouped by department and major, and hands the picks back
 * to the caller. The department list loads first, and its first entry is highlighted. Picking a
 * department loads that department's classes into the expandable list. The selection lives in
 * exAdapter's checkedChildren and marjorMap, which start from the intent extras "map" and
 * "marjorMap". The counter text, the two badges and the popup all read those maps. The popup lists
 * the picks so they can be removed one at a time or cleared together. The confirm button returns
 * both maps with result code 2.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.ChoseClassAdapter;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.view.view.NumImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 选择班级
 */
public class ChoseClassActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ExpandableListView exListView;
    private NumImageView numImage;
    private TextView textView2;
    private ProgressBar progressBar,listBar;
    private Button yesBtn;//确定按钮
    /**
     * Only used to pass the incoming "map" extra to the adapter; later reads and writes go through
     * exAdapter.checkedChildren.
     */
    private Map<String, ChoseClassListBean> checkedChildren = new HashMap<>();//选择的Map
    private ChoseClassAdapter exAdapter;
    /**
     * Replaced by the server's department list, and handed back to adapter.replaceAll whenever the
     * highlight moves.
     */
    private List<ChoseClassListBean> listData = new ArrayList<>();//Listview 数据
    private List<String> listCount = new ArrayList<>();
    private QuickAdapter<ChoseClassListBean> adapter;//数据适配器
    private PopupWindow popupWindow;
    private QuickAdapter<ChoseClassListBean> popAdapter;
    private TextView popBg;
    private List<ChoseClassListBean> popListData = new ArrayList<>();
    private View mView;
    private NumImageView popNumImg;
    /**
     * Holds the code of the highlighted department and drives the marker in each row of the left
     * list. While it is empty, no row is marked.
     */
    private String tag = "";//当前选中项的code

    /**
     * Fetches the classes for one department code and replaces the whole group list in exAdapter.
     * Only a response whose status is "00" changes the list. A network error or a parse failure
     * just hides the spinner, so the previous department's classes stay on screen.
     */
    private void getData(String adCode) {
        progressBar.setVisibility(View.VISIBLE);
        String url = getContext().getString(R.string.base_url)+"sign/v1.1/port_getClasses?adCode="+adCode;
        RequestParams params = new RequestParams(url);
        // Allows 15 seconds (1000 ms × 15 = 15000 ms) to connect.
        params.setConnectTimeout(1000 * 15);
        HttpxUtils.getInstance().getCatchHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    BaseStateBean<ChoseClassListBean> bean = JSON.parseObject(result, new TypeReference<BaseStateBean<ChoseClassListBean>>() {
                    });
                    if (bean != null && bean.getStatus().equals("00")) {
                        exAdapter.replaceAll(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the department list into the left column, then loads the classes of the first
     * department and marks that department as current.
     */
    private void getListData() {
        String url = getContext().getString(R.string.base_url)+"sign/v1.1/port_getAcadys";
        RequestParams params = new RequestParams(url);
        HttpxUtils.getInstance().getCatchHttp(getContext(), params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    listBar.setVisibility(View.GONE);
                    BaseStateBean<ChoseClassListBean> bean = JSON.parseObject(result, new TypeReference<BaseStateBean<ChoseClassListBean>>() {
                    });
                    if (bean != null && bean.getStatus().equals("00")) {
                        // The adapter is built on the earlier list object, so this field is
                        // reassigned too, which lets later replaceAll calls reuse the server data.
                        listData = bean.getData();
                        adapter.replaceAll(listData);
                        // Chains the second request from inside this callback, so classes are only
                        // requested once the departments are known.
                        getData(adapter.getItem(0).getCode());
                        tag = adapter.getItem(0).getCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        setTitle("选择签到班级");
        listView = (ListView) findViewById(R.id.listView);
        exListView = (ExpandableListView) findViewById(R.id.expandableListView);
        numImage = (NumImageView) findViewById(R.id.imageView);
        textView2 = (TextView) findViewById(R.id.textView2);
        yesBtn = (Button) findViewById(R.id.yesBtn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listBar = (ProgressBar) findViewById(R.id.listBar);
        popBg = (TextView) findViewById(R.id.pop_bg);
        textView2.setOnClickListener(this);
        numImage.setOnClickListener(this);
        // Each row shows the department name and makes its textView2 visible only when the row's
        // code equals tag.
        adapter = new QuickAdapter<ChoseClassListBean>(getContext(), R.layout.text_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChoseClassListBean item) {
                helper.setText(R.id.textView, item.getName());
                if(tag.equals(item.getCode())){
                    helper.setVisible(R.id.textView2,true);
                }else {
                    helper.setVisible(R.id.textView2,false);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Must run after initView because it writes to numImage and textView2, and it creates
     * exAdapter, which setOnClick and the network callbacks rely on.
     */
    private void setData() {
        checkedChildren = (Map<String, ChoseClassListBean>) getIntent().getSerializableExtra("map");
        exAdapter = new ChoseClassAdapter(getContext(), new ArrayList<ChoseClassListBean>(), checkedChildren);
        // marjorMap's size is the major count in the summary text, "已选择{majors}专业{classes}个班级".
        exAdapter.marjorMap = (Map) getIntent().getSerializableExtra("marjorMap");
        exListView.setAdapter(exAdapter);
        if (exAdapter.checkedChildren.size() != 0) {
            numImage.setBackgroundResource(R.drawable.chose_yuans);
        } else {
            numImage.setBackgroundResource(R.drawable.chose_yuan);
        }
        numImage.setNum(exAdapter.checkedChildren.size());
        textView2.setText("已选择" + exAdapter.marjorMap.size() + "专业" + exAdapter.checkedChildren.size() + "个班级");

    }

    /**
     * Updates the popup badge and the page badge together. The filled drawable means at least one
     * class is picked, and the hollow one means none. popNumImg exists only after the popup is
     * inflated, so this is only called from popup code.
     */
    private void setNumImag() {
        if (exAdapter.checkedChildren.size() != 0) {
            popNumImg.setBackgroundResource(R.drawable.chose_yuans);
            numImage.setBackgroundResource(R.drawable.chose_yuans);
        } else {
            popNumImg.setBackgroundResource(R.drawable.chose_yuan);
            numImage.setBackgroundResource(R.drawable.chose_yuan);
        }
        popNumImg.setNum(exAdapter.checkedChildren.size());
        numImage.setNum(exAdapter.checkedChildren.size());
    }

    private void setOnClick() {
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("map", (Serializable) exAdapter.checkedChildren);
                intent.putExtra("marjorMap", (Serializable) exAdapter.marjorMap);
                // Result code 2 with both maps as Serializable extras under the same keys this
                // screen read them from.
                setResult(2, intent);
                finish();
            }
        });
        // exAdapter calls this after a class is checked or unchecked, and the counter text and
        // badge are refreshed from the adapter's maps.
        exAdapter.setOnCildClickListener(new ChoseClassAdapter.OnCildClickListener() {
            @Override
            public void onClick(String key, boolean checked) {
                textView2.setText("已选择" + exAdapter.marjorMap.size() + "专业" + exAdapter.checkedChildren.size() + "个班级");
                if(exAdapter.checkedChildren.size()!=0){
                    numImage.setBackgroundResource(R.drawable.chose_yuans);
                }else {
                    numImage.setBackgroundResource(R.drawable.chose_yuan);
                }
                numImage.setNum(exAdapter.checkedChildren.size());
            }
        });
        // Loads the classes of the tapped department. Calling replaceAll re-renders every row, so
        // the marker moves from the old department to the new one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getData(adapter.getItem(position).getCode());
                tag = adapter.getItem(position).getCode();
                adapter.replaceAll(listData);
            }
        });
    }

    /**
     * Shows the popup of picked classes with its bottom edge at the top of v. The dimmed backdrop
     * popBg is shown while the popup is open. The popup, its views and its adapter are built only
     * on the first call; later calls just refresh the rows and the badges.
     */
    private void showWindows(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popBg.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            mView = View.inflate(getContext(), R.layout.chose_class_pop, null);

            // Full screen width and half the screen height, taken from the first and second values
            // of Utils.getWindowWH.
            popupWindow = new PopupWindow(mView, Utils.getWindowWH(getContext())[0], Utils.getWindowWH(getContext())[1] / 2);
            popNumImg = (NumImageView) mView.findViewById(R.id.imageView);
            TextView clearBtn = (TextView) mView.findViewById(R.id.clerBtn);
            ListView listView = (ListView) mView.findViewById(R.id.listView);
            listView.setCacheColorHint(0);
            setNumImag();
            popAdapter = new QuickAdapter<ChoseClassListBean>(getContext(), R.layout.chose_poplist_item, popListData) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final ChoseClassListBean item) {
                    helper.setText(R.id.textView, item.getName());
                    helper.setOnClickListener(R.id.jian, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing a row drops it from the popup list first, then calls
                            // reMoveMarjorMap with the group position and reMoveBean with the
                            // class code, so the class is unselected in exAdapter as well.
                            popAdapter.remove(helper.getPosition());
                            exAdapter.reMoveMarjorMap(item.getGroupPosition());
                            exAdapter.reMoveBean(item.getCode());
                            textView2.setText("已选择" + exAdapter.marjorMap.size() + "专业" + exAdapter.checkedChildren.size() + "个班级");
                            setNumImag();
                        }
                    });
                }
            };
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties the popup rows and both selection maps. The summary then shows only
                    // the class count, which is 0, and the popup closes.
                    popListData.clear();
                    exAdapter.clearMap();
                    exAdapter.marjorMap.clear();
                    popAdapter.notifyDataSetChanged();
                    textView2.setText("已选择" + exAdapter.checkedChildren.size() + "个班级");
                    setNumImag();
                    popupWindow.dismiss();
                }
            });
            // Gives the popup a transparent background; together with the outside-touchable and
            // focusable flags, a tap outside the popup or the Back key can dismiss it.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            listView.setAdapter(popAdapter);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Closing the popup, by any route, hides the backdrop and brings back numImage, which
            // setPopListData hid.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popBg.setVisibility(View.GONE);
                    numImage.setVisibility(View.VISIBLE);
                }
            });
            // The y offset puts the popup just above the view. For example, a view whose top is at
            // y=1200 with a popup 960 tall gives y=240.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        } else {
            // popAdapter was built around popListData, and this call loads the rows that
            // setPopListData just refilled.
            popAdapter.replaceAll(popListData);
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
            setNumImag();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView2:
            case R.id.imageView:
                // Cleared before refilling, so opening the popup again does not add the same
                // classes twice.
                popListData.clear();
                setPopListData(exAdapter.checkedChildren,v);
                break;
        }
    }

    /**
     * The order matters: views first, then the adapter and the incoming maps, then the network
     * load, then listeners that use exAdapter. An exception in any step skips the steps after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_chose_class, R.color.white);
            initView();
            setData();
            getListData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each picked class into the popup rows, in the map's iteration order. The popup opens
     * only if at least one class is picked, and numImage is hidden while it is open.
     */
    public void setPopListData(Map<String, ChoseClassListBean> checkchildren,View v) {
        for (Map.Entry<String, ChoseClassListBean> entry : checkchildren.entrySet()) {
            popListData.add(entry.getValue());
        }
        if(checkchildren.size()!=0) {
            numImage.setVisibility(View.INVISIBLE);
            showWindows(v);
        }
    }
}
