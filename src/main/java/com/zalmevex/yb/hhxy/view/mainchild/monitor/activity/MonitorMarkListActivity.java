/*
 * Lists the monitor points of one zone in groups and lets the user search them by name. The
 * presenter is given the ZONEID and MID extras and replies through setMarkList, setSearchResult or
 * noResult. Each of these callbacks shows exactly one of three views (the grouped list, the flat
 * result list or the no-result text) and hides the other two. A child tapped in the grouped list
 * opens the video screen, while a tapped search result opens the info screen. Both use the point
 * id, passed as a String.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.adapter.MonitorMarkAdapter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkChildBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter.MonitorMarkListPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorMarkListInterface;

import java.util.List;

public class MonitorMarkListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, MonitorMarkListInterface {
    private IconView search;
    private EditText searchEdit;
    private TextView searchDel;
    private ListView searchList;
    private IconView searchChange;
    private ExpandableListView expandableListView;
    private MonitorMarkListPresenter presenter;
    private RelativeLayout relaSearch;
    private TextView noResult;
    private ImageView back;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor_video_list;
    }

    @Override
    public void initData() {
        presenter = new MonitorMarkListPresenter(this);
        Intent intent = getIntent();
        presenter.requestList(intent.getStringExtra("ZONEID"), intent.getStringExtra("MID"));
    }

    @Override
    public void initView() {
        // The default toolbar is hidden, so the layout provides its own back button, which onClick
        // handles by finishing the activity.
        hideToolBar();
        setTitle("实时监控");
        relaSearch = (RelativeLayout) findViewById(R.id.rela_search);
        searchChange = (IconView) findViewById(R.id.monitor_search_change);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        searchList = (ListView) findViewById(R.id.search_result_list);
        noResult = (TextView) findViewById(R.id.no_result);
        search = (IconView) findViewById(R.id.search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchDel = (TextView) findViewById(R.id.search_del);
        back = (ImageView)findViewById(R.id.back);
        searchChange.setOnClickListener(this);
        searchList.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        search.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.monitor_search_change: //切换列表和搜索
                // Only GONE counts as hidden here, so a search bar that was INVISIBLE would be
                // switched to GONE. The icon changes to the upward arrow while the bar is open and
                // back to the search icon once it is closed.
                if (relaSearch.getVisibility() == View.GONE) {
                    relaSearch.setVisibility(View.VISIBLE);
                    searchChange.setText(R.string.icon_upward);
                } else {
                    relaSearch.setVisibility(View.GONE);
                    searchChange.setText(R.string.icon_search);
                }
                break;
            case R.id.search: //搜索
                String name = searchEdit.getText().toString();
                // TextUtils.isEmpty rejects only null or "", so whitespace such as " " is still
                // sent to the presenter.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(getContext(), "请输入搜索内容");
                } else {
                    presenter.search(name);
                }
                break;
            case R.id.search_del:
                // Clears only the typed text. The list on screen stays as it is until the next
                // presenter callback.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void setMarkList(List<MonitorMarkBean> list) {
        // All three views are reset here because an earlier search may have left the result list
        // or the no-result text showing.
        expandableListView.setVisibility(View.VISIBLE);
        noResult.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        expandableListView.setAdapter(new MonitorMarkAdapter(getContext(), list));
    }

    @Override
    public void noResult() {
        expandableListView.setVisibility(View.GONE);
        noResult.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
    }

    @Override
    public void setSearchResult(List<MonitorMarkChildBean> markChildBeans) {
        expandableListView.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        // Rows show only the name. The beans stay in the adapter so that onItemClick can read the
        // point id back by position.
        QuickAdapter<MonitorMarkChildBean> adapter = new QuickAdapter<MonitorMarkChildBean>(getContext(), R.layout.monitor_video_child_item, markChildBeans) {
            @Override
            protected void convert(BaseAdapterHelper helper, MonitorMarkChildBean item) {
                helper.setText(R.id.mark_name, item.getName());
            }
        };
        searchList.setAdapter(adapter);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MonitorMarkBean item = (MonitorMarkBean) parent.getExpandableListAdapter().getGroup(groupPosition);
        // The child is read only when the group has children. The element at childPosition is then
        // cast to MonitorMarkChildBean, and its point id (for example 7) is passed as the String
        // "7".
        if (item.getChild().size() != 0) {
            MonitorMarkChildBean childBean = (MonitorMarkChildBean) item.getChild().get(childPosition);
            startActivity(new Intent(getContext(), MonitorVideoActivity.class).putExtra("ID", "" + childBean.getPointid()));
        }
        // Returning false reports the click as not handled by this listener.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Search results go to MonitorInfoActivity, which reads the ID with getStringExtra. That
        // is why pointid is converted to a String first.
        MonitorMarkChildBean markChildBean = (MonitorMarkChildBean) parent.getAdapter().getItem(position);
        startActivity(new Intent(getContext(), MonitorInfoActivity.class).putExtra("ID", "" + markChildBean.getPointid()));
    }
}
