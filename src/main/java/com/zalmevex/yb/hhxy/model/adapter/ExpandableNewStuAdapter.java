/*
 * Shows an expandable list of numbered steps in which each step has a title, a navigation flag, a
 * "lon,lat" string and child content rows. Tapping a step's navigate icon opens a confirmation
 * dialog. Confirming fills a NavigationBean with the step's coordinates as the end point and the
 * device location from MapUtils as the start, then starts ChooseLocationActivity with it. The
 * adapter takes an Activity because it shows a dialog and starts an activity itself.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.NewNavigaBean;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;

import java.util.List;

public class ExpandableNewStuAdapter extends BaseExpandableListAdapter {
	private List<NewNavigaBean> lisData;
	private Activity context;
	/**
	 * One bean is reused for every tap; each confirmation overwrites its start, end and car flag
	 * before launching.
	 */
	private NavigationBean navigationBean;

	public ExpandableNewStuAdapter(Activity context, List<NewNavigaBean> list) {
		this.lisData = list;
		this.context = context;
		navigationBean = new NavigationBean();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lisData.get(groupPosition).getChildData().get(childPosition);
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
			convertView = View.inflate(context, R.layout.regist_child_layout,
					null);
			childItem.childTv = (TextView) convertView
					.findViewById(R.id.child_text); // 孩子的显示信息
			childItem.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			childItem.bottom = (View) convertView.findViewById(R.id.bottom);
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}
		// An empty url shows the bottom divider and hides the image; any other url does the
		// reverse. Only the visibility changes here, and no image is loaded.
		if (lisData.get(groupPosition).getChildData().get(childPosition)
				.getUrl().equals("")) {
			childItem.bottom.setVisibility(View.VISIBLE);
			childItem.imageView.setVisibility(View.GONE);
		} else {
			childItem.bottom.setVisibility(View.GONE);
			childItem.imageView.setVisibility(View.VISIBLE);
		}
		childItem.childTv.setText(lisData.get(groupPosition).getChildData()
				.get(childPosition).getContent());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lisData.get(groupPosition).getChildData().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lisData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return lisData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItem groupItem;
		if (convertView == null) {
			groupItem = new GroupItem();
			convertView = View.inflate(context, R.layout.regist_parent_layout,
					null);
			groupItem.groupTv = (TextView) convertView
					.findViewById(R.id.regist_text);
			groupItem.iconView = (TextView) convertView
					.findViewById(R.id.number_img);
			groupItem.navigatImg = (ImageView) convertView
					.findViewById(R.id.regist_navigate);
			groupItem.bottom = convertView.findViewById(R.id.bottom);
			convertView.setTag(groupItem);
		} else {
			groupItem = (GroupItem) convertView.getTag();
		}
		// The group's bottom view shows only while the group is collapsed.
		if (isExpanded) {
			groupItem.bottom.setVisibility(View.GONE);
		} else {
			groupItem.bottom.setVisibility(View.VISIBLE);
		}
		// Adding the number to an empty string passes text, because setText with an int would look
		// it up as a resource id; position 0 shows "1".
		groupItem.iconView.setText("" + (groupPosition + 1));
		// INVISIBLE hides the icon but keeps its space, so titles stay aligned across rows.
		if (lisData.get(groupPosition).getNavigation().equals("0")) {
			groupItem.navigatImg.setVisibility(View.INVISIBLE);
		} else {
			groupItem.navigatImg.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a recycled row always navigates to its
		// current group.
		groupItem.navigatImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("提示:")
						.setMessage("是否确定导航到["
								+ lisData.get(groupPosition).getTitle() + "]处吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											LocationBean endLocationn = new LocationBean();
											// The lonlat value splits on the comma with longitude
											// first, so "120.1,30.2" gives lon 120.1 and lat 30.2.
											endLocationn
													.setLon(Double
															.parseDouble(lisData
																	.get(groupPosition)
																	.getLonlat()
																	.split(",")[0]));
											endLocationn
													.setLat(Double
															.parseDouble(lisData
																	.get(groupPosition)
																	.getLonlat()
																	.split(",")[1]));
											navigationBean
													.setEndLocation(endLocationn);
											// The start point is the current location's WgLon and
											// WgLat values returned by MapUtils.
											Gps gps = MapUtils
													.getLocLonLat(context);
											LocationBean stareLocationn = new LocationBean();
											stareLocationn.setLon(gps
													.getWgLon());
											stareLocationn
													.setLat(gps.getWgLat());
											navigationBean
													.setStartLocation(stareLocationn);
											// The car flag is false for every navigation started
											// from this list.
											navigationBean
													.setCarNagrtive(false);
											Intent cnaIntent = new Intent(
													context,
													ChooseLocationActivity.class);
											cnaIntent
													.putExtra(
															"NavigationBean",
															navigationBean);
											cnaIntent
													.putExtra(
															"zoneid",
															context.getString(R.string.hhxy_zoneid_2d));
											cnaIntent.putExtra("isNaviga", true);
											context.startActivity(cnaIntent);

										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}

								}).setNegativeButton("取消", null).create()
						.show();
			}
		});

		groupItem.groupTv.setText(lisData.get(groupPosition).getTitle());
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
		private View bottom;
		private TextView iconView;
		private ImageView navigatImg;
	}

	// child方法列表
	public class ChildItem {
		private TextView childTv;
		private ImageView imageView;
		private View bottom;
	}

}
