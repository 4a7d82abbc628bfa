/*
 * Shows a paged list of courses near the area whose polygonid arrives in the starting Intent, with
 * data loaded by NearCoursePresenter. The presenter answers through initCourseList to replace the
 * list, addCourseList to append a page, or noData when no next page exists. Pulling down reloads
 * from the start and pulling up asks for the next page; tapping a course opens seeLocationActivity
 * with its floor, position and name.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.NearCoursePresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearCourseListInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近课程
 */
public class NearCourseListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NearCourseListInterface, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout swipyRefreshLayout;
    private NearCoursePresenter presenter;
    private ListView listView;
    private QuickAdapter<NearCourseBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_course_list;
    }

    @Override
    public void initView() {
        setTitle("附近课程");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The presenter and adapter are set up before the first request, since its answers write
        // into this adapter.
        presenter = new NearCoursePresenter(this);
        adapter = new QuickAdapter<NearCourseBean>(getContext(), R.layout.near_course_item, new ArrayList<NearCourseBean>(5)) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, NearCourseBean item) {
                baseAdapterHelper.setText(R.id.name, item.getCoursename());
                baseAdapterHelper.setText(R.id.location, item.getClassroom());
                baseAdapterHelper.setText(R.id.datetime, item.getTime());
                baseAdapterHelper.setText(R.id.term, item.getSemaster());
            }
        };
        listView.setAdapter(adapter);
        // A missing extra gives 0, which is still passed on to the presenter.
        long polygonid = getIntent().getLongExtra("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.requestInitData();
        // The dialog is closed only in initCourseList, so it stays up until the first full list
        // arrives.
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");
    }

    @Override
    public void initCourseList(List<NearCourseBean> courseBeanList) {
        adapter.replaceAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NearCourseBean courseBean = (NearCourseBean) ((QuickAdapter) adapterView.getAdapter()).getItem(position);
        Intent intent = new Intent(getContext(), seeLocationActivity.class);
        intent.putExtra("floor", courseBean.getFloor());
        // Lonlat must be two numbers joined by a comma, so "113.99,33.00" becomes {113.99, 33.00};
        // without a comma the second index throws, and a non-number throws NumberFormatException.
        intent.putExtra("map", new double[]{Double.parseDouble(courseBean.getLonlat().split(",")[0]), Double.parseDouble(courseBean.getLonlat().split(",")[1])});
        intent.putExtra("name", courseBean.getCoursename());
        startActivity(intent);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any direction other than TOP or BOTTOM is ignored and leaves the spinner running.
        if(direction ==SwipyRefreshLayoutDirection.TOP){
            presenter.requestInitData();
        }else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
            presenter.requestAddData();
        }
    }

    @Override
    public void addCourseList(List<NearCourseBean> courseBeanList) {
        adapter.addAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData() {
        // The list is left as it is; only the spinner stops.
        ToastUtil.showShort(getContext(),"无下一页");
        swipyRefreshLayout.setRefreshing(false);

    }
}
