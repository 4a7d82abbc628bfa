/*
 * Lists energy use per floor: each EnergyBeen is a group header and the items from its getBeens
 * list are its rows. Each row shows a name, the value joined to its unit, and a total price with a
 * ¥ prefix. A flag fixed at construction picks electricity or water labels and icon for every row.
 * appedData swaps in a whole new list and redraws.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.EnergyBeen;

import java.util.List;

public class MyDetailedAdapter extends BaseExpandableListAdapter {

	private List<EnergyBeen> list;
	private Context context;
	/**
	 * Set only by the constructor. True gives the 用电量 label and dian icon on every row, false
	 * gives 用水量 and the water icon.
	 */
	private boolean flag;

	public MyDetailedAdapter(Context context, List<EnergyBeen> list, Boolean flag) {
		this.list = list;
		this.context = context;
		this.flag = flag;
	}

	/**
	 * Replaces the list reference instead of adding to it, then notifies so the list rebuilds from
	 * the new data.
	 */
	public void appedData(List<EnergyBeen> object) {
		this.list = object;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_floor_energy_children, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.iconView = (IconView) convertView.findViewById(R.id.tu_biao);
			childViewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			childViewHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			childViewHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			childViewHolder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			childViewHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			//为item设置标签
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		//设置根布局文本的值
		childViewHolder.tv_1.setText(list.get(groupPosition).getBeens().get(childPosition).getName());
		// String concatenation with no separator, so a value 12.5 with unit kWh shows as 12.5kWh.
		childViewHolder.tv_3.setText(list.get(groupPosition).getBeens().get(childPosition).getValue() +
				list.get(groupPosition).getBeens().get(childPosition).getUnit());
		// The total price is shown with a ￥ prefix and no formatting of its own.
		childViewHolder.tv_4.setText("￥"+list.get(groupPosition).getBeens().get(childPosition).getTotalPrice());
		if (flag) {
			childViewHolder.tv_2.setText("用电量:");
			childViewHolder.iconView.setText(R.string.dian);
		} else {
			childViewHolder.tv_2.setText("用水量:");
			childViewHolder.iconView.setText(R.string.water);
		}
		// Hides the divider under the last row of a group. With 3 rows, childPosition 2 hides it
		// and rows 0 and 1 show it. Setting it back to VISIBLE keeps recycled rows from staying
		// hidden.
		if (childPosition==list.get(groupPosition).getBeens().size()-1){
			childViewHolder.tv_line.setVisibility(View.GONE);
		}else {
			childViewHolder.tv_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ChildViewHolder{
		TextView tv_1,tv_2,tv_3,tv_4,tv_line;
		IconView iconView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes straight from getBeens, which must not be null for any group.
		return list.get(groupPosition).getBeens().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, and hasStableIds returns true on that basis.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_floor_energy, null);

			groupViewHolder = new GroupViewHolder();
			groupViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			//为根布局加标签
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Floor codes 100010 to 100015 map to 1F to 6F. Any other code leaves the text blank, so
		// a recycled header does not keep its earlier name. A null floor throws inside the switch,
		// is caught and logged, and has the same result.
		groupViewHolder.item_name.setText("");
		try {
			//楼层编号转为楼层名称
			switch(list.get(groupPosition).getFloor()){
				case "100010":
					groupViewHolder.item_name.setText("1F");
					break;
				case "100011":
					groupViewHolder.item_name.setText("2F");
					break;
				case "100012":
					groupViewHolder.item_name.setText("3F");
					break;
				case "100013":
					groupViewHolder.item_name.setText("4F");
					break;
				case "100014":
					groupViewHolder.item_name.setText("5F");
					break;
				case "100015":
					groupViewHolder.item_name.setText("6F");
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}
	public class GroupViewHolder{
		TextView item_name;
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
