/*
 * Shows buildings as expandable groups and their free rooms as children, binding each row through
 * a view holder kept in the row's tag so recycled rows skip the view lookups. Group rows show the
 * building name and an arrow that follows the expanded state. Each room row has two taps. The
 * navigation tap packs the room's coordinates and the device's current position into one shared
 * NavigationBean and opens NavigationOptionsActivity. The text tap passes the room to whatever
 * CallBack was registered through setTextOnClick.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.FreeRoomBean;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;

import java.util.List;

public class MyBaseExpandableListWithGridView_Adapter extends BaseExpandableListAdapter {

    Activity context;

    List<FreeRoomBean.FreeRoomChildBean> nowChildMapList;
    List<FreeRoomBean> parentMapList;

    /**
     * Stays null until setTextOnClick is called, and text taps do nothing while it is null.
     */
    private CallBack callBack;
    private double[] endLonlat,locLanlat;
    /**
     * Created once in the constructor and reused by every navigation tap, which overwrites both
     * its start and end locations before sending it.
     */
    private NavigationBean navigationBean;

    public MyBaseExpandableListWithGridView_Adapter(Activity context, List<FreeRoomBean> parentMapList) {
        this.parentMapList = parentMapList;
        this.parentMapList = parentMapList;
        this.context = context;

        navigationBean = new NavigationBean();
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's child list directly, so the group must have non-null child data and
        // childPosition must be within its size.
        return parentMapList.get(groupPosition).getChildData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, and hasStableIds reports true, so the list keys child rows by their
        // index within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildItem groupViewHolder = null;
        if(convertView==null){
            groupViewHolder = new ChildItem();
            // Inflating with a null parent means the row does not take layout parameters from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);

            groupViewHolder.roomName = (TextView) convertView.findViewById(R.id.roomName);
            groupViewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            groupViewHolder.navige = (TextView) convertView.findViewById(R.id.navige);

            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (ChildItem) convertView.getTag();
        }
        // Final so that both click listeners below capture the room bound now. Both listeners are
        // replaced on every bind, so a recycled row never acts on a room it showed earlier.
        final FreeRoomBean.FreeRoomChildBean freeRoomChildBean = parentMapList.get(groupPosition).getChildData().get(childPosition);

        groupViewHolder.roomName.setText(freeRoomChildBean.getClassroomname());

        groupViewHolder.navige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationBean endLocationBean = new LocationBean();
                // The room's longitude and latitude arrive as strings, and Double.parseDouble
                // throws on a null or non-numeric value.
                endLocationBean.setLon(Double.parseDouble(freeRoomChildBean.getLon()));
                endLocationBean.setLat(Double.parseDouble(freeRoomChildBean.getLat()));
                endLocationBean.setName(freeRoomChildBean.getClassroomname());
                navigationBean.setEndLocation(endLocationBean);
                LocationBean locationBean=new LocationBean();
                // The start point takes its coordinates from the getWgLon and getWgLat values
                // returned by MapUtils.getLocLonLat for this context.
                locationBean.setLon(MapUtils.getLocLonLat(context).getWgLon());
                locationBean.setLat(MapUtils.getLocLonLat(context).getWgLat());
                locationBean.setName("我的位置");
                navigationBean.setStartLocation(locationBean);
                Intent intent = new Intent(context, NavigationOptionsActivity.class);
                intent.putExtra("NavigationBean",navigationBean);
                // The target activity receives the route under the key "NavigationBean" and a zone
                // id read from string resources.
                intent.putExtra("zoneid", context.getString(R.string.hhxy_zoneid_2d) );
                context.startActivity(intent);
            }
        });

        groupViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!= null) {
                    callBack.onClickComplete(freeRoomChildBean);
                }
            }
        });

        return convertView;
    }

    /**
     * 接口
     */
    public void setTextOnClick(CallBack callBack){
        // Replaces any earlier callback, and passing null turns text taps off again.
        this.callBack = callBack;
    }

    public static interface CallBack{
        public void onClickComplete(FreeRoomBean.FreeRoomChildBean freeRoomChildBean);
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's child list size gives the number of room rows, so an empty list shows the
        // building with nothing under it.
        return parentMapList.get(groupPosition).getChildData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentMapList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentMapList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupItem groupViewHolder = null;
        if(convertView==null){
            groupViewHolder = new GroupItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.parent_layout, null);
            groupViewHolder.groupTv = (TextView) convertView.findViewById(R.id.tv_title_parent);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_img_parent_right);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupItem) convertView.getTag();
        }
        groupViewHolder.groupTv.setText(parentMapList.get(groupPosition).getBuildname());
        // The arrow is set on every bind because a recycled header may still show the other state.
        if(isExpanded){
            groupViewHolder.imageView.setImageResource(R.drawable.yellow_bottom_arrow);
        }else{
            groupViewHolder.imageView.setImageResource(R.drawable.yellow_right_arrow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, so ids only stay stable while the lists keep
        // their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupItem{
        private ImageView imageView;
        private TextView groupTv;
    }

    public class ChildItem{
        private TextView roomName;
        private TextView textView,navige;
    }
}
