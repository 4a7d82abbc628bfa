/*
 * Backs a two-level contact picker in which each group holds a detail list of contacts and each
 * contact row has a checkbox. Selection lives in the checkedChildren map, which is passed in by
 * the caller and keyed by each contact's code. Tapping a child toggles its own entry in the map.
 * Toggling a group checkbox adds or removes all of that group's children. After every change the
 * adapter calls notifyDataSetChanged, so each group box is recomputed from the map rather than
 * stored.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.ContactChildBean;
import com.zalmevex.yb.hhxy.model.bean.ContactListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ContactsAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener {
	/**
	 * Group list from the caller; the constructor and replaceAll assign the given reference rather
	 * than a copy.
	 */
	private List<ContactChildBean> groupBeans = new ArrayList<>();
	/**
	 * Selected contacts keyed by code, so two children with the same code share one entry and
	 * toggle together.
	 */
	public Map<String, ContactListBean> checkedChildren = new HashMap<String, ContactListBean>();
	private Context context;
	private ImageOptions imageOptions;

	public ContactsAdapter(Context context, List<ContactChildBean> datas,
			Map<String, ContactListBean> checkedChildren) {
		this.groupBeans = datas;
		this.checkedChildren = checkedChildren;
		this.context = context;
		// Row avatars are loaded at 45x45 and cropped with a corner radius of 100, which rounds
		// them at that size; defaultpic shows while loading and on failure.
		imageOptions = new ImageOptions.Builder().setSize(45,45)// 图片大小
				.setCrop(true)// 是否剪切
				.setRadius(100)
				.setConfig(Bitmap.Config.RGB_565)// 质量类型
				.setImageScaleType(ImageView.ScaleType.FIT_XY) // 拉伸方式的配置
				.setLoadingDrawableId(R.drawable.defaultpic) // 下载中的占位图片
				.setFailureDrawableId(R.drawable.defaultpic).build();// 下载失败的图片配置
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupBeans.get(groupPosition).getDetail().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0; hasStableIds returns false, so the list does not rely on
		// these ids.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItem childItem;
		// The row holder is kept in the view tag so a recycled row skips inflation and
		// findViewById.
		if (convertView == null) {
			childItem = new ChildItem();
			convertView = View.inflate(context, R.layout.child_item, null);
			childItem.childTv = (TextView) convertView.findViewById(R.id.textView1_child_xinxi); // 孩子的显示信息
			childItem.childBox = (CheckBox) convertView.findViewById(R.id.check);
			childItem.imageView = (ImageView) convertView.findViewById(R.id.headImg);
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}
		childItem.childTv
				.setText(groupBeans.get(groupPosition).getDetail().get(childPosition).getName());
		// The image URL is the base_url string resource with the contact's photo path appended
		// directly.
		x.image().bind(childItem.imageView,context.getString(R.string.base_url) +groupBeans.get(groupPosition).getDetail().get(childPosition).getPhoto(),imageOptions);
		// The box is checked exactly when the map holds an entry for this child's code; it is set
		// on every bind so a recycled row does not keep another child's state.
		if (checkedChildren
				.get(groupBeans.get(groupPosition).getDetail().get(childPosition).getCode()) == null) {
			// list 没有选中child
			if (groupBeans.get(groupPosition).getDetail().get(childPosition) != null) {
				childItem.childBox.setChecked(false);
			}

		} else {
			// list选中了child
			if (groupBeans.get(groupPosition).getDetail().get(childPosition) != null) {
				childItem.childBox.setChecked(true);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null detail list reports zero children instead of throwing.
		return groupBeans.get(groupPosition).getDetail() == null ? 0
				: groupBeans.get(groupPosition).getDetail().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupBeans.size();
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
			convertView = View.inflate(context, R.layout.parent_item, null);
			groupItem.groupTv = (TextView) convertView.findViewById(R.id.textView1_parent_xinxi);
			groupItem.iconView = (ImageView) convertView.findViewById(R.id.imageView);
			groupItem.groupBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(groupItem);
		} else {
			groupItem = (GroupItem) convertView.getTag();
		}
		groupItem.groupTv.setText(groupBeans.get(groupPosition).getName());
		// A null or empty group starts out not all checked, so its box shows unchecked. For
		// children with codes A, B and C and a map holding A and C, j=0 keeps true, j=1 sets false
		// and the loop stops.
		boolean allChecked = groupBeans.get(groupPosition).getDetail() != null
				&& !groupBeans.get(groupPosition).getDetail().isEmpty();
		for (int j = 0; allChecked && j < groupBeans.get(groupPosition).getDetail().size(); j++) {
			allChecked = checkedChildren.get(
					groupBeans.get(groupPosition).getDetail().get(j).getCode()) != null;
		}
		// The old listener may belong to another group that used this recycled view, and
		// setChecked would fire it and edit the map, so it is detached first.
		groupItem.groupBox.setOnCheckedChangeListener(null);
		groupItem.groupBox.setChecked(allChecked);
		
		groupItem.groupBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// With no children there is nothing to add or remove; the refresh redraws the box
				// as unchecked because allChecked is false for a null list.
				if (groupBeans.get(groupPosition).getDetail() == null) {
					notifyDataSetChanged();
					return;
				}
				// Checking puts every child of the group into the map, overwriting entries with
				// the same code; unchecking removes every child's code.
				if (isChecked) {
					for (int j = 0; j < groupBeans.get(groupPosition)
							.getDetail().size(); j++) {
						ContactListBean tempChild = groupBeans.get(groupPosition).getDetail().get(j);
						checkedChildren.put(
								tempChild.getCode(),
								groupBeans.get(groupPosition).getDetail().get(j));
					}
				} else {
					for (int j = 0; j < groupBeans.get(groupPosition)
							.getDetail().size(); j++) {
						ContactListBean tempChild = groupBeans.get(groupPosition).getDetail().get(j);
						checkedChildren.remove(tempChild.getCode());
					}

				}
				// The refresh rebinds child rows so their boxes match the map again.
				notifyDataSetChanged();
			}
		});
		if (isExpanded) {
			groupItem.iconView.setImageResource(R.drawable.bottom_triangle);
		} else {
			groupItem.iconView.setImageResource(R.drawable.right_triangle);
		}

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

	/**
	 * Toggles one child: a code missing from the map is added, and a code already present is
	 * removed.
	 */
	public void isChildChebox(int groupPosition, int childPosition) {
		if (checkedChildren
				.get(groupBeans.get(groupPosition).getDetail().get(childPosition).getCode()) == null) {
			// list 没有选中child
			if (groupBeans.get(groupPosition).getDetail().get(childPosition) != null) {
				checkedChildren.put(
						groupBeans.get(groupPosition).getDetail().get(childPosition).getCode(),
						groupBeans.get(groupPosition).getDetail().get(childPosition));
			}
		} else {

			if (groupBeans.get(groupPosition).getDetail().get(childPosition) != null) {
				checkedChildren.remove(groupBeans.get(groupPosition).getDetail().get(childPosition).getCode());
			}
		}
		notifyDataSetChanged();
	}

	// group方法列表
	public class GroupItem{
		private TextView groupTv; //父级列表标签
		private ImageView iconView;
		public  CheckBox groupBox;
	}
	// child方法列表
	public class ChildItem{
		private TextView childTv;
		public  CheckBox childBox;
		public  ImageView imageView  ;
	}

	/**
	 * Returning true marks the click as handled, so the list does no further default handling for
	 * it.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		isChildChebox(groupPosition, childPosition);
		return true;
	}
	
	
	 /**
	  * Previous selections survive the swap because the map is keyed by code, so contacts with the
	  * same codes show as checked again.
	  */
	 public void replaceAll(List<ContactChildBean> list){  
		 groupBeans = list;
	     notifyDataSetChanged();  
	 } 

}
