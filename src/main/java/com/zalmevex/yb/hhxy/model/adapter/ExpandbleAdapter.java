/*
 * Shows search results grouped under heading strings. GroupData and ChildrenData are parallel
 * lists, so the children of the group at index i are ChildrenData.get(i). notifyData swaps both
 * lists at once and refreshes, which keeps the two in step.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.SerchDataBean;

import java.util.List;

public class ExpandbleAdapter extends BaseExpandableListAdapter {
	private List<String> GroupData;
	private List<List<SerchDataBean>> ChildrenData;
	private Context context;

	public ExpandbleAdapter(Context context, List<String> GroupData,
			List<List<SerchDataBean>> ChildrenData) {
		this.GroupData = GroupData;
		this.ChildrenData = ChildrenData;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ChildrenData.get(groupPosition).get(childPosition);
	}
	
	/**
	 * Typed form of getChild, so callers need no cast to SerchDataBean.
	 */
	public SerchDataBean getChildData(int groupPosition, int childPosition){
		return ChildrenData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItem childItem;
		if (convertView == null) {
			childItem = new ChildItem();
			convertView = View.inflate(context, R.layout.serch_listview_item, null);
			childItem.childTv = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}
		childItem.childTv.setText(ChildrenData.get(groupPosition)
				.get(childPosition).getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty ChildrenData gives 0 for every group; otherwise ChildrenData needs a list at
		// each group index.
		return ChildrenData.size()==0 ? 0 :ChildrenData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GroupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return GroupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItem groupItem;
		if (convertView == null) {
			groupItem = new GroupItem();
			convertView = View.inflate(context, R.layout.parent_item, null);
			groupItem.groupTv = (TextView) convertView.findViewById(R.id.textView1_parent_xinxi);
			groupItem.iconView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(groupItem);
		} else {
			groupItem = (GroupItem) convertView.getTag();
		}
		// The triangle points down while the group is expanded and right while it is collapsed.
		if (isExpanded) {
			groupItem.iconView.setImageResource(R.drawable.bottom_triangle);
		} else {
			groupItem.iconView.setImageResource(R.drawable.right_triangle);
		}
		groupItem.groupTv.setText(GroupData.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// group方法列表
	public class GroupItem {
		private TextView groupTv;
		private ImageView iconView;
	}

	// child方法列表
	public class ChildItem {
		private TextView childTv;
	}
	
	/**
	 * Both lists are replaced before the refresh, so the redraw never pairs new groups with old
	 * children.
	 */
	public void notifyData(List<String> GroupData,
			List<List<SerchDataBean>> ChildrenData){
		this.GroupData = GroupData;
		this.ChildrenData = ChildrenData;
		this.notifyDataSetChanged();
	}

}
