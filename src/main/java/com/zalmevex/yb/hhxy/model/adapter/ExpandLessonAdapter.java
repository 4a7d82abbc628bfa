/*
 * Shows lessons grouped under named headings. Each group's lessonData supplies child rows with
 * classroom, time and grade text, and a navigation label is shown only when the lesson's
 * navigation value is "1". Group rows reuse the shared parent_item layout with its image hidden,
 * and child counts assume every group has a non-null lesson list.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.RubLessonBean;

import java.util.List;

public class ExpandLessonAdapter extends BaseExpandableListAdapter {
	private List<RubLessonBean> lisData;
	private Context context;

	public ExpandLessonAdapter(Context context, List<RubLessonBean> list) {
		this.lisData = list;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lisData.get(groupPosition).getLessonData().get(childPosition);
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
			convertView = View.inflate(context, R.layout.ex_lesson_child_item, null);
			childItem.childTv = (TextView) convertView
					.findViewById(R.id.name); // 孩子的显示信息
			childItem.navige = (TextView) convertView.findViewById(R.id.navige);
			childItem.time = (TextView) convertView.findViewById(R.id.time); // 孩子的显示信息
			childItem.nianji = (TextView) convertView.findViewById(R.id.nianji);
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}
		// The name field shows the classroom rather than a lesson name.
		childItem.childTv.setText(lisData.get(groupPosition).getLessonData()
				.get(childPosition).getClassroom());
		childItem.time.setText(lisData.get(groupPosition).getLessonData()
				.get(childPosition).getTime());
		childItem.nianji.setText("年级:" + lisData.get(groupPosition).getLessonData()
				.get(childPosition).getGrade());
		// Any navigation value other than "1" hides the label with GONE, which also frees its
		// space in the row.
		if (lisData.get(groupPosition).getLessonData().get(childPosition)
				.getNavigation().equals("1")) {
			childItem.navige.setVisibility(View.VISIBLE);
		} else {
			childItem.navige.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lisData.get(groupPosition).getLessonData().size();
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItem groupItem;
		if (convertView == null) {
			groupItem = new GroupItem();
			convertView = View.inflate(context, R.layout.parent_item, null);
			groupItem.groupTv = (TextView) convertView.findViewById(R.id.textView1_parent_xinxi);
			groupItem.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(groupItem);
		} else {
			groupItem = (GroupItem) convertView.getTag();
		}

		// parent_item also carries the expand triangle used elsewhere; here it is hidden on every
		// bind, so these groups show no expand or collapse state.
		groupItem.imageView.setVisibility(View.GONE);
		groupItem.groupTv.setText(lisData.get(groupPosition).getName());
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
		private ImageView imageView;
	}

	// child方法列表
	public class ChildItem {
		private TextView childTv;
		private TextView time;
		private TextView navige;
		private TextView nianji;
		private View bottom;
	}
}
