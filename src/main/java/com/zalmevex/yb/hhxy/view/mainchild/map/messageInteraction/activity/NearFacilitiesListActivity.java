/*
 * Shows a paged grid of facilities near the area whose polygonid comes in the starting Intent,
 * loaded by NearFacilitiesPresenter through the same callbacks as the course list: initCourseList
 * replaces all cells, addCourseList appends a page and noData reports that no next page exists.
 * Pulling down reloads, pulling up loads more, and tapping a cell opens seeLocationActivity with
 * the facility's floor, position and point name.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.NearFacilitiesPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearFacilitiesInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近设施
 */
public class NearFacilitiesListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NearFacilitiesInterface, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout swipyRefreshLayout;
    private NearFacilitiesPresenter presenter;
    private GridView gridView;
    private ArrayAdapter<NearFacilitiyBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_facilities_list;
    }

    @Override
    public void initView() {
        setTitle("附近设施");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new NearFacilitiesPresenter(this);
        // A plain ArrayAdapter with simple_list_item_1 fills each cell with the item's toString()
        // text, so what the grid shows depends on NearFacilitiyBean.toString.
        adapter = new ArrayAdapter<NearFacilitiyBean>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<NearFacilitiyBean>(5));
        gridView.setAdapter(adapter);
        // Defaults to 0 when the extra is missing.
        long polygonid = getIntent().getLongExtra("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.requestInitData();
        // The dialog is dismissed only in initCourseList, so it stays up until that callback runs.
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");
    }


    @Override
    public void initCourseList(List<NearFacilitiyBean> courseBeanList) {
        // Clearing first makes a top refresh replace the cells instead of appending the new page
        // after the old ones.
        adapter.clear();
        adapter.addAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NearFacilitiyBean facilitiyBean = (NearFacilitiyBean) ((ArrayAdapter) adapterView.getAdapter()).getItem(position);
        Intent intent = new Intent(getContext(), seeLocationActivity.class);
        intent.putExtra("floor", facilitiyBean.getFloor());
        // Splits lonlat on its comma and parses both parts, so "114.0,33.0" gives {114.0, 33.0};
        // text without a comma or with a non-number throws.
        intent.putExtra("map", new double[]{Double.parseDouble(facilitiyBean.getLonlat().split(",")[0]), Double.parseDouble(facilitiyBean.getLonlat().split(",")[1])});
        intent.putExtra("name", facilitiyBean.getPointname());
        startActivity(intent);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Other directions are ignored and the spinner is not stopped.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.requestInitData();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.requestAddData();
        }
    }


    @Override
    public void addCourseList(List<NearFacilitiyBean> courseBeanList) {
        adapter.addAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData() {
        ToastUtil.showShort(getContext(), "无下一页");
        swipyRefreshLayout.setRefreshing(false);

    }
}
