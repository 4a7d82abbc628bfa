/*
 * Lets the user pick one route endpoint, start or end, and hands it back to the caller as a
 * result. Typing shows a search button. Pressing it asks the presenter to search, which calls back
 * setSearchResult to swap the history list for a result list. Tapping a history or result entry
 * returns that point through setLocation, under result code 100 for a start point or 101 for an
 * end point. Any LocationBean posted on the EventBus also closes the screen. The isStart flag from
 * the intent sets the hint, the result code and the flag passed on to ChooseLocationActivity.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.presenter.InputPositionPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputPositionActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, InputPositionViewInterface {

    private LinearLayout linearMyLocation;
    private LinearLayout linearChooseLocation;
    private EditText editLocation;
    private IconView back;
    /**
     * True when picking the start point. It is set once in initData from the "isStart" extra,
     * which defaults to false, so a missing extra means an end point; setLocation and the
     * choose-location click read it.
     */
    private boolean isStart;
    private ListView listHistory;
    private ListView listResult;
    private LinearLayout linearSearch;
    /**
     * Created in initData. It holds the zone id forwarded to ChooseLocationActivity and feeds
     * history and search results back through setHistory and setSearchResult.
     */
    private InputPositionPresenter presenter;


    @Override
    public int getLayout() {
        return R.layout.activity_input_position;
    }

    @Override
    public void initData() {
        presenter = new InputPositionPresenter(this);
        presenter.setZoneid(getIntent().getStringExtra("zoneid"));
        isStart = getIntent().getBooleanExtra("isStart", false);
        // editLocation is used here, so initView must already have bound the views; otherwise
        // setHint throws a NullPointerException.
        if (isStart) {
            editLocation.setHint("请输入起点");
        } else {
            editLocation.setHint("请输入终点");
        }
        // History is requested last, and the presenter answers through setHistory, which fills the
        // history list.
        presenter.getHistory();
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy. While registered, any posted LocationBean
        // closes this screen through onEvent.
        EventBus.getDefault().register(this);
        hideToolBar();
        linearMyLocation = (LinearLayout) findViewById(R.id.my_location);
        linearChooseLocation = (LinearLayout) findViewById(R.id.choose_location);
        editLocation = (EditText) findViewById(R.id.edit_location);
        back = (IconView) findViewById(R.id.back);
        listHistory = (ListView) findViewById(R.id.history_listView);
        listResult = (ListView) findViewById(R.id.result_lisview);
        linearSearch = (LinearLayout) findViewById(R.id.search);

        linearChooseLocation.setOnClickListener(this);
        linearMyLocation.setOnClickListener(this);
        linearSearch.setOnClickListener(this);
        editLocation.addTextChangedListener(this);
        listHistory.setOnItemClickListener(this);
        listResult.setOnItemClickListener(this);
        back.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only completely empty text hides the search button. A single space still shows it, and
        // that space is searched as typed.
        if (s.toString().equals("")) {
            linearSearch.setVisibility(View.GONE);
        } else {
            linearSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSearchResult(List<SearchResultBean> list) {
        // Once a search returns, the history list stays hidden; nothing here shows it again, even
        // if the text is cleared.
        listHistory.setVisibility(View.GONE);
        listResult.setVisibility(View.VISIBLE);
        QuickAdapter<SearchResultBean> adapter = new QuickAdapter<SearchResultBean>(getContext(), R.layout.search_point_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResultBean item) {
                helper.setText(R.id.name, item.getName());
                // The second line of each row shows the raw coordinate string, the same text that
                // onItemClick parses.
                helper.setText(R.id.community, item.getCoordinate());
            }
        };
        listResult.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // Sends the current text unchanged; results come back through setSearchResult.
                presenter.searchPoint(editLocation.getText().toString());
                break;
            case R.id.my_location:
                presenter.getNowLocation();
                break;
            case R.id.choose_location:
                // Started without a request code, so nothing returns through onActivityResult
                // here. This screen stays open until back is pressed, a list row is tapped or a
                // LocationBean event arrives.
                startActivity(new Intent(getContext(), ChooseLocationActivity.class).putExtra("zoneid", presenter.getZoneid()).putExtra("isStart", isStart));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(LocationBean locationBean) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.history_listView:
                // History entries are already LocationBean objects, so they are returned as they
                // are and are not added to history again.
                QuickAdapter adapter = (QuickAdapter) listHistory.getAdapter();
                if (adapter != null) {
                    setLocation((LocationBean) adapter.getItem(position));
                }
                break;
            case R.id.result_lisview:
                LocationBean locationBean = new LocationBean();
                QuickAdapter resultAdapter = (QuickAdapter) listResult.getAdapter();
                SearchResultBean searchResultBean = (SearchResultBean) resultAdapter.getItem(position);
                // The coordinate is a bracketed "lon,lat" pair. For example, "[113.26,23.13]"
                // loses its brackets, splits on the comma, and gives lon 113.26 and lat 23.13.
                String latlng = searchResultBean.getCoordinate();
                latlng = latlng.replace("[", "");
                latlng = latlng.replace("]", "");
                String latlngs[] = latlng.split(",");
                locationBean.setName(searchResultBean.getName());
                // Points taken from search results are tagged type 2.
                locationBean.setType(2);
                locationBean.setLon(Double.parseDouble(latlngs[0]));
                locationBean.setLat(Double.parseDouble(latlngs[1]));
                locationBean.setId(searchResultBean.getId());
                setLocation(locationBean);
                // This runs after setLocation has called finish(). finish only schedules the
                // close, so the point is still added to history.
                presenter.addHistory(locationBean);
                break;
        }
    }

    @Override
    public void setLocation(LocationBean locationBean) {
        Intent intent = new Intent();
        intent.putExtra("LocationBean", locationBean);
        // The caller tells start from end by the result code, not the request code: 100 for start,
        // 101 for end.
        if (isStart) {
            setResult(100, intent);
        } else {
            setResult(101, intent);
        }
        finish();
    }

    // 设置历史纪录
    @Override
    public void setHistory(List<LocationBean> historyList) {
        // Rows show only the name, while the whole LocationBean stays in the adapter for
        // onItemClick to return.
        QuickAdapter adapter = new QuickAdapter<LocationBean>(getContext(), R.layout.item_input_position1, historyList) {
            @Override
            protected void convert(BaseAdapterHelper helper, LocationBean item) {
                helper.setText(R.id.title, item.getName());
            }
        };
        listHistory.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
}
