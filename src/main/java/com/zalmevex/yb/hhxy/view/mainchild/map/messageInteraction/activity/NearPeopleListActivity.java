/*
 * Shows a paged list of people near the area whose polygonid comes in the starting Intent, loaded
 * by NearPeoplePresenter through initCourseList to replace, addCourseList to append and noData
 * when no next page exists. Each row shows a name and a gender mark; tapping a row opens
 * ChatInterfaceActivity with that person and closes this list. Pulling down reloads and pulling up
 * asks for the next page.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.NearPeoplePresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearPeopleInterface;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.ChatInterfaceActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class NearPeopleListActivity extends BaseActivity implements NearPeopleInterface, SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout swipyRefreshLayout;
    private ListView listView;
    private NearPeoplePresenter presenter;
    private QuickAdapter<NearPeopleBean> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_near_people_list;
    }

    @Override
    public void initView() {
        setTitle("附近的人");
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        listView = (ListView) findViewById(R.id.listView);
        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        presenter = new NearPeoplePresenter(this);
        adapter = new QuickAdapter<NearPeopleBean>(getContext(), R.layout.near_people_item, new ArrayList<NearPeopleBean>(5)) {

            @Override
            protected void convert(BaseAdapterHelper helper, final NearPeopleBean item) {
                helper.setText(R.id.name, item.getUsername());
                // Gender 1 and 2 each set an icon string with its own fixed color and 3 clears the
                // text; any other value writes nothing, so the view keeps whatever it held before.
                if (item.getGender() == 1) {
                    helper.setText(R.id.sex, getResources().getString(R.string.icon_man));
                    helper.setTextColor(R.id.sex,Color.parseColor("#55abe3"));
                }  else if (item.getGender() == 2) {
                    helper.setText(R.id.sex, getResources().getString(R.string.icon_woman));
                    helper.setTextColor(R.id.sex,Color.parseColor("#f79494"));
                } else if (item.getGender() == 3) {
                    // Only the text is cleared; a color set by an earlier bind stays but shows
                    // nothing while the text is empty.
                    helper.setText(R.id.sex, "");
                }
                // Rebound on each bind so the click uses the person shown in this row rather than
                // one bound earlier.
                helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NearPeopleListActivity.this, ChatInterfaceActivity.class);
                        intent.putExtra("other", item.getUserid());
                        intent.putExtra("otherName", item.getUsername());
                        startActivity(intent);
                        // finish closes the list, so going back from the chat does not return
                        // here.
                        finish();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        long polygonid = getIntent().getLongExtra("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.requestInitData();
        // The loading dialog is closed only in initCourseList, after the first full list arrives.
        CustomProgressDialog.createDialog(getActivtiy(), "加载中");
    }

    @Override
    public void initCourseList(List<NearPeopleBean> courseBeanList) {
        adapter.replaceAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
        CustomProgressDialog.disMissDialog();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Directions other than TOP and BOTTOM are ignored, leaving the spinner on.
        if(direction ==SwipyRefreshLayoutDirection.TOP){
            presenter.requestInitData();
        }else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
            presenter.requestAddData();
        }
    }

    @Override
    public void addCourseList(List<NearPeopleBean> courseBeanList) {
        adapter.addAll(courseBeanList);
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void noData() {
        // The list is kept; only the spinner stops.
        ToastUtil.showShort(getContext(),"无下一页");
        swipyRefreshLayout.setRefreshing(false);
    }
}
