/*
 * Shows details for one map room. initData reads polygonid and a coordinate array from the
 * arguments and asks MapRoomDetailsPresenter for the room info, which comes back through setInfo.
 * Tapping the reload overlay repeats the same request. The distance is worked out from the stored
 * coordinates and the device location each time setInfo runs, and the send button opens
 * PutInteractionActivity for the room.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.RoomDetailBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.MapRoomDetailsPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.MapRoomDetailsInterface;

public class MapRoomDetailFragment extends BaseFragment implements View.OnClickListener, MapRoomDetailsInterface {
    private MapRoomDetailsPresenter presenter;
    private TextView roomName;
    private TextView distance;
    private TextView roomType;
    private TextView roomFacilities;
    private TextView administrator;
    private TextView phone;
    private Button sendButton;
    private long polygonid;

    private RelativeLayout relaReload;
    private RelativeLayout relaLoading;

    /**
     * Comes from the "map" argument; getDistance reads indexes 0 and 1, so it needs at least two
     * elements.
     */
    private double[] map;

    private String getDistance() {
        Gps gps = MapUtils.getLocLonLat(getContext());
        // map[1] is passed alongside the latitude and map[0] alongside the longitude.
        double dis = MapUtils.GetDistance(map[1], map[0], gps.getWgLat(), gps.getWgLon());
        // The result is treated as kilometres: 2.5 gives "2.5km", while 0.5 becomes 500.0 and
        // gives "500.0m"; exactly 1 also falls to metres as "1000.0m".
        if (dis > 1) {
            return dis + "km";
        } else {
            return dis * 1000 + "m";
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_map_room_detail;
    }

    /**
     * Shows the loading overlay and hides the reload overlay, the same as showLoadingView.
     */
    @Override
    public void hideReloadView() {
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        presenter = new MapRoomDetailsPresenter(this);

        Bundle bundle = getArguments();
        polygonid = bundle.getLong("polygonid", 0);
        map = bundle.getDoubleArray("map");

        presenter.requestInfo(polygonid);
    }

    @Override
    public void initView() {
        roomName = (TextView) mView.findViewById(R.id.room_name);
        distance = (TextView) mView.findViewById(R.id.distance);
        roomType = (TextView) mView.findViewById(R.id.room_type);
        roomFacilities = (TextView) mView.findViewById(R.id.room_facilities);
        administrator = (TextView) mView.findViewById(R.id.administrator);
        phone = (TextView) mView.findViewById(R.id.phone);
        sendButton = (Button) mView.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        relaLoading = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        relaReload = (RelativeLayout) mView.findViewById(R.id.rela_reload);

        relaReload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                //跳转
                Intent intent = new Intent(getContext(), PutInteractionActivity.class);
                intent.putExtra("polygonid", polygonid);
                startActivity(intent);
                break;
            case R.id.rela_reload:
                // The loading overlay is shown before the request is repeated, so it stays up
                // until setInfo or showReloadView runs.
                showLoadingView();
                presenter.requestInfo(polygonid);
                break;
        }
    }

    @Override
    public void setInfo(RoomDetailBean bean) {
        // When getActivtiy() returns null, no views are updated and the loading overlay stays
        // visible.
        if (getActivtiy() != null) {
            roomName.setText(bean.getPolygonname());
            // The distance is computed only now, against the location MapUtils reports at display
            // time.
            distance.setText(getDistance());
            roomType.setText(bean.getCategory());
            roomFacilities.setText(bean.getUtilities());
            administrator.setText("管理员:" + bean.getManager());
            phone.setText("联系方式:" + bean.getTel());

            relaLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
        relaReload.setVisibility(View.GONE);
    }

    @Override
    public void showReloadView() {
        relaLoading.setVisibility(View.GONE);
        relaReload.setVisibility(View.VISIBLE);
    }
}
