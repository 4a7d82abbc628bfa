/*
 * Shows a pull-to-refresh list of activity entries for one map area and opens an entry's link in a
 * web page when it is tapped. initView must run before initData, because initData attaches the
 * adapter to the ListView that initView looks up. The first rows, the area id and the has-next
 * flag come from the fragment arguments. Later pages are requested through MapActivitiesPresenter,
 * which is given this fragment as its view, and they arrive back through initDynamicList or
 * addDynamicList.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.MapActivitiesPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.ActivitiesInterface;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class MapActivitiesFragment extends BaseFragment implements ActivitiesInterface, SwipyRefreshLayout.OnRefreshListener {


    //动态列表
    private ListView mListview;
    private SwipyRefreshLayout swipyRefreshLayout;
    private QuickAdapter<DynamicActivitiesListBean> adapter;

    private MapActivitiesPresenter presenter;
    /**
     * Area id read from the "polygonid" argument; it is 0 when that argument is absent.
     */
    private long polygonid;


    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> listDynamic) {
        // replaceAll drops every current row, so this suits a fresh first page after a top pull;
        // stopRefresh then hides the spinner so another pull can start.
        adapter.replaceAll(listDynamic);
        stopRefresh();
    }


    @Override
    public void addDynamicList(List<DynamicActivitiesListBean> listDynamic) {
        // Appends to the rows already shown rather than replacing them, as needed for the next
        // page after a bottom pull.
        adapter.addAll(listDynamic);
        stopRefresh();
    }


    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }

    @Override
    public void initData() {
        presenter = new MapActivitiesPresenter(this);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with an
        // argument bundle.
        polygonid = bundle.getLong("polygonid", 0);
        presenter.setPolygonid(polygonid);
        // The has-next value is handed to the presenter as given, and it defaults to 0 when the
        // argument is missing.
        presenter.setHasNext(bundle.getInt("hasNext", 0));
        List<DynamicActivitiesListBean> list = bundle.getParcelableArrayList("activity");

        // Each row fills five text views from one entry: title, content, address, community and
        // post time.
        adapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(), R.layout.map_activities_item, list) {
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean item) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.message, item.getContent());
                helper.setText(R.id.location, item.getAddress());
                helper.setText(R.id.community, item.getCommunity());
                helper.setText(R.id.datetime, item.getPosttime());
            }
        };

        mListview.setAdapter(adapter);
    }

    @Override
    public void initView() {
        swipyRefreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        mListview = (ListView) mView.findViewById(R.id.listView);
        swipyRefreshLayout.setOnRefreshListener(this);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes straight into the adapter, and that entry's url goes to
                // WebActivity under "linkUrl" along with a fixed page title.
                startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("linkUrl", adapter.getItem(i).getUrl())
                        .putExtra("title", "详情"));
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads the first page and a pull from the bottom asks for more; any
        // other direction does nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.requestInitDynamicList();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.requestAddDynamicList();
        }
    }
}
