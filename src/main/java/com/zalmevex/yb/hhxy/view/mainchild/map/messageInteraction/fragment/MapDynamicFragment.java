/*
 * Shows a pull-to-refresh list of user posts for one map area, opens a post's detail screen on
 * tap, and offers a floating button for writing a new post. As with the activities list, initView
 * must run before initData, which reads the area id, has-next flag and first rows from the
 * arguments and binds them to the list. MapDynamicPresenter fetches further pages and calls back
 * through initDynamicList or addDynamicList. The fragment is also subscribed to EventBus from
 * onCreate until onDestroy, so menu-status messages can show or hide the send button.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.MessageDetailsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.MapDynamicPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.DynamicInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapDynamicFragment extends BaseFragment implements View.OnClickListener,
        DynamicInterface, SwipyRefreshLayout.OnRefreshListener {

    private FloatingActionButton btnSend;

    //动态列表
    private ListView mListview;
    private SwipyRefreshLayout swipyRefreshLayout;
    private QuickAdapter<DynamicActivitiesListBean> adapter;

    private MapDynamicPresenter presenter;
    private long polygonid;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_dynamic_activities;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy; without that pairing
        // EventBus would keep holding the destroyed fragment and delivering messages to it.
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        presenter = new MapDynamicPresenter(this);
        Bundle bundle = getArguments();
        polygonid = bundle.getLong("polygonid", 0);
        presenter.setPolygonid(polygonid);
        presenter.setHasNext(bundle.getInt("hasNext", 0));
        // The first rows come from the "dynamic" argument, which holds the same bean type that the
        // activities list reads under "activity".
        List<DynamicActivitiesListBean> list = bundle.getParcelableArrayList("dynamic");

        adapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(), R.layout.map_dynamic_item, list) {
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean item) {
                helper.setText(R.id.name, item.getUsername());
                // The view count is wrapped in a label, so 12 clicks shows as "浏览:12次".
                helper.setText(R.id.see_numbers, "浏览:" + item.getClicks() + "次");
                helper.setText(R.id.datetime, item.getPosttime());
                helper.setText(R.id.message, item.getContent());
            }
        };

        mListview.setAdapter(adapter);

    }


    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> listDynamic) {
        // Replaces every row, as for a reloaded first page; addDynamicList below appends instead.
        adapter.replaceAll(listDynamic);
        stopRefresh();
    }


    @Override
    public void addDynamicList(List<DynamicActivitiesListBean> listDynamic) {
        adapter.addAll(listDynamic);
        stopRefresh();
    }


    @Override
    public void initView() {
        swipyRefreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        mListview = (ListView) mView.findViewById(R.id.listView);
        swipyRefreshLayout.setOnRefreshListener(this);

        btnSend = (FloatingActionButton) mView.findViewById(R.id.send_button);
        btnSend.setOnClickListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the entry's id is passed to the detail screen, under the key "id".
                startActivity(new Intent(getContext(), MessageDetailsActivity.class)
                        .putExtra("id", adapter.getItem(i).getId()));
            }
        });
    }


    /******************************客户端接口事件*******************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_button:
                Intent intent= new Intent(getContext(), PutInteractionActivity.class);
                // The area id is passed to the post screen under "polygonid".
                intent.putExtra("polygonid",polygonid);
                // Request code 1090 links the result back to onActivityResult below.
                startActivityForResult(intent,1090);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the post screen reloads the first page whatever resultCode is, so a
        // cancelled post also causes a reload.
        if(requestCode==1090){
            //刷新数据
            presenter.requestInitDynamicList();
        }
    }


    /******************************刷新逻辑***********************************/
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads the first page and a bottom pull loads more; other directions are
        // ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.requestInitDynamicList();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.requestAddDynamicList();
        }
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }

    /**
     * These three view callbacks are empty, so loading or reload requests from the presenter leave
     * the screen unchanged.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showReloadView() {

    }

    @Override
    public void hideLoadingView() {

    }



    /**********************view动态显示******************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message message) {
        //判断订阅消息是否正确
        if (message.getData().getString("message", "").equals("menuStatus")) {
            //判断完成后，进行不同情况的处理
            if (message.what == 1) {
                // what 1 shows the button, while 2 and 3 both hide it with GONE so it takes no
                // space; any other value leaves it as it is. Messages whose "message" string is
                // not "menuStatus" are ignored, and the "" default keeps equals from failing when
                // that key is missing.
                btnSend.setVisibility(View.VISIBLE);
            } else if (message.what == 2) {
                btnSend.setVisibility(View.GONE);
            } else if (message.what == 3) {
                btnSend.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so delivery stops once the fragment is destroyed.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

}
