/*
 * Shows one map area's posts in a pull-to-refresh list, along with the area's name and the
 * distance from the device's location to a point passed in the arguments. initView builds the
 * views and an empty adapter. initData then reads polygonid, creates a MapDynamicPresenter for it
 * and asks for the first page. The presenter answers through the DynamicInterface callbacks, which
 * replace or extend the adapter rows and stop the spinner. Pulling down reloads the first page,
 * pulling up asks for more, returning from PutInteractionActivity reloads, and EventBus messages
 * toggle the send button.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.MessageDetailsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.MapDynamicPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.DynamicInterface;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapRoomInteractionFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DynamicInterface, SwipyRefreshLayout.OnRefreshListener {
    private TextView roomName;
    private ListView listView;
    private QuickAdapter<DynamicActivitiesListBean> adapter;
    private SwipyRefreshLayout swipyRefreshLayout;
    private TextView distance;
    private MapDynamicPresenter presenter;
    /**
     * Area id read from the arguments; it is handed to the presenter for every request and passed
     * to PutInteractionActivity when composing.
     */
    private long polygonid;
    private RelativeLayout relaHead;
    private RelativeLayout relaReload;
    private RelativeLayout relaLoading;
    private FloatingActionButton btnSend;

    @Override
    public int getLayout() {
        return R.layout.map_room_info;
    }

    /**
     * Runs on the main thread for every EventBus Message, but acts only when the data bundle holds
     * "menuStatus" under "message". The "" default keeps equals from being called on null when
     * that key is absent. what 1 shows the send button, 2 and 3 hide it, and any other value
     * leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenuStatus(Message message) {
        String mes = message.getData().getString("message", "");
        if (mes.equals("menuStatus")) {
            if (message.what == 1) {
                btnSend.setVisibility(View.VISIBLE);
            } else if (message.what == 2) {
                btnSend.setVisibility(View.GONE);
            } else if (message.what == 3) {
                btnSend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        swipyRefreshLayout = (SwipyRefreshLayout) mView.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        listView = (ListView) mView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        roomName = (TextView) mView.findViewById(R.id.room_name);
        distance = (TextView) mView.findViewById(R.id.distance);
        relaReload = (RelativeLayout) mView.findViewById(R.id.rela_reload);
        relaReload.setOnClickListener(this);
        relaLoading = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        relaHead = (RelativeLayout) mView.findViewById(R.id.rela_head);
        // Returning true consumes every touch on the header, so taps and drags on it never reach
        // the views beneath it.
        relaHead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnSend = (FloatingActionButton) mView.findViewById(R.id.send_button);
        btnSend.setOnClickListener(this);
        // Starts with an empty list; rows arrive only later through replaceAll and addAll in the
        // presenter callbacks.
        adapter = new QuickAdapter<DynamicActivitiesListBean>(getContext(), R.layout.map_dynamic_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, DynamicActivitiesListBean item) {
                helper.setText(R.id.name, item.getUsername());
                helper.setText(R.id.see_numbers, "浏览:" + item.getClicks() + "次");
                helper.setText(R.id.datetime, item.getPosttime());
                helper.setText(R.id.message, item.getContent());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Falls back to 0 when the arguments lack polygonid; the presenter gets the id before its
        // first request so that request targets this area.
        polygonid = bundle.getLong("polygonid", 0);
        presenter = new MapDynamicPresenter(this);
        presenter.setPolygonid(polygonid);
        presenter.requestInitDynamicList();
        Gps currentPoint = MapUtils.getLocLonLat(getContext());
        // Element 0 of the "map" array is read as latitude and element 1 as longitude, so the
        // array must hold at least two values.
        double[] doubles = bundle.getDoubleArray("map");
        double lat1 = doubles[0];
        double lon1 = doubles[1];
        double distances = MapUtils.GetDistance(currentPoint.getWgLat(), currentPoint.getWgLon(), lat1, lon1);
        // The result is treated as kilometres: above 1 it is shown as is (2.5 gives "2.5km"),
        // otherwise it is scaled to metres (0.5 gives "500.0m", and exactly 1 gives "1000.0m").
        if (distances > 1) {
            distance.setText(distances + "km");
        } else {
            distance.setText(distances * 1000 + "m");
        }

        roomName.setText(bundle.getString("name"));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP is a pull-down and reloads the first page; BOTTOM is a pull-up and asks for the next
        // page to append.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.requestInitDynamicList();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.requestAddDynamicList();
        }
    }

    @Override
    public void initDynamicList(List<DynamicActivitiesListBean> list) {
        // replaceAll drops rows from earlier pages, while addDynamicList keeps them and adds the
        // new ones after them; both end the refresh spinner.
        adapter.replaceAll(list);
        stopRefresh();
    }

    @Override
    public void addDynamicList(List<DynamicActivitiesListBean> list) {
        adapter.addAll(list);
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showReloadView() {
        relaReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        relaLoading.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so position indexes the adapter directly; the tapped
        // post's id goes out as the "id" extra.
        startActivity(new Intent(getView().getContext(), MessageDetailsActivity.class)
                .putExtra("id", adapter.getItem(position).getId()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_reload:
                // Rerunning initData builds a new presenter, requests the first page again and
                // recomputes the distance and name.
                relaLoading.setVisibility(View.VISIBLE);
                relaReload.setVisibility(View.GONE);
                initData();
                break;
            case R.id.send_button:
                Intent intent = new Intent(getContext(), PutInteractionActivity.class);
                intent.putExtra("polygonid", polygonid);
                // Request code 1091 must match the check in onActivityResult, which reloads the
                // list.
                startActivityForResult(intent, 1091);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from PutInteractionActivity by any path
        // refreshes the list.
        if (requestCode == 1091) {
            presenter.requestInitDynamicList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the period in which getMenuStatus
        // can be called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
