/*
 * Shows a two-level expandable list of marks: each MonitorMarkBean in the supplied list is a group
 * row with its name and an arrow, and each MonitorMarkChildBean in its child list is a child row
 * with its name. The list is held by reference, so counts and rows are read from its contents each
 * time the view asks.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkChildBean;

import java.util.List;

public class MonitorMarkAdapter extends BaseExpandableListAdapter {
    private List<MonitorMarkBean> markBeanList;
    private Context context;
    public MonitorMarkAdapter(Context context, List<MonitorMarkBean> markBeanList) {
        this.context = context;
        this.markBeanList = markBeanList;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group first, then indexes its child list; both positions must be in range
        // or List.get throws.
        return markBeanList.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they repeat across groups; group ids below are
        // positions too.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View view = View.inflate(context, R.layout.monitor_video_child_item, null);
        final MonitorMarkChildBean bean= (MonitorMarkChildBean) getChild(groupPosition,childPosition);
        TextView text = view.findViewById(R.id.mark_name);
        // A null or empty name leaves the layout's own text in place.
        if(!TextUtils.isEmpty(bean.getName())){
            text.setText(bean.getName());
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException if the group's child list was set to null through setChild.
        return markBeanList.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return markBeanList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return markBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.monitor_video_parent_item, null);
        final MonitorMarkBean bean= (MonitorMarkBean) getGroup(groupPosition);
        TextView text = view.findViewById(R.id.room_name);
        IconView iconView=view.findViewById(R.id.iconView);
        if(!TextUtils.isEmpty(bean.getName())){
            text.setText(bean.getName());
        }
        // Collapsed groups show the right-pointing arrow, expanded ones the downward arrow.
        if(!isExpanded){
            iconView.setText(R.string.icon_large_arrow_right);
        }else {
            iconView.setText(R.string.icon_large_arrow_bottom);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
