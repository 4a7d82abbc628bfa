/*
 * Shows a student's grades grouped by term. Each XueShengChengji is a header whose text is built
 * from its term's start year and term number, and the entries in its getChenji list become rows
 * showing course name and score. A null grade list yields zero rows, so the term still shows as a
 * header. appedData replaces the whole list and redraws.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.XueShengChengji;

import java.util.List;

public class expandableAdapter extends BaseExpandableListAdapter {

	private List<XueShengChengji> list;
	private Context context;

	public expandableAdapter(Context context, List<XueShengChengji> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Replaces the list reference rather than appending, then notifies the view to rebind every
	 * group.
	 */
	public void appedData(List<XueShengChengji> object) {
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
			convertView = View.inflate(context, R.layout.item_chengji_query, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.subject = (TextView) convertView.findViewById(R.id.ke_mu);
			childViewHolder.fraction = (TextView) convertView.findViewById(R.id.fen_shu);
			//为item设置标签
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// getChildrenCount returns 0 for a null grade list, so this guard only matters if a row is
		// bound while the list is null. In that case the recycled text is left unchanged.
		if (list.get(groupPosition).getChenji() != null) {
			//设置根布局文本的值
			childViewHolder.subject.setText(list.get(groupPosition).getChenji().get(childPosition).getCourseName());
			// The score is appended to the 分数 prefix with no separator.
			childViewHolder.fraction.setText("分数"+list.get(groupPosition).getChenji().get(childPosition).getZhcj());
		}
		return convertView;
	}

	public class ChildViewHolder{
		TextView subject,fraction;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A term with no grade list counts as having no rows instead of failing on size().
		if (list.get(groupPosition).getChenji() == null) {
			return 0;
		}
		return list.get(groupPosition).getChenji().size();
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
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.address_book_item_1, null);

			groupViewHolder = new GroupViewHolder();
			groupViewHolder.xueqi = (TextView) convertView.findViewById(R.id.item_name);
			groupViewHolder.iv = (ImageView) convertView.findViewById(R.id.rightImgView);
			//为根布局加标签
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		try {
			// The header spans the start year and the next one. Qdxn "5" becomes "5-6", followed
			// by 第一学期 when Qdxq is "1" and 第二学期 for any other value. A non-numeric or null value
			// is caught and logged, and the header text is cleared.
			int xi = Integer.parseInt(list.get(groupPosition).getXueqi().getQdxn());
			int x = xi+1;
			if (list.get(groupPosition).getXueqi().getQdxq().equals("1")){
				groupViewHolder.xueqi.setText(list.get(groupPosition).getXueqi().getQdxn()+"-"+x+"学年第一学期");
			}else {
				groupViewHolder.xueqi.setText(list.get(groupPosition).getXueqi().getQdxn()+"-"+x+"学年第二学期");
			}
		}catch (Exception e){
			groupViewHolder.xueqi.setText("");
			e.printStackTrace();
		}
		

		// Reset on every bind so a recycled header shows the arrow for its current expanded state.
		if (isExpanded) {
			groupViewHolder.iv.setImageResource(R.drawable.yellow_bottom_arrow);
		} else {
			groupViewHolder.iv.setImageResource(R.drawable.yellow_right_arrow);
		}
		return convertView;
	}
	public class GroupViewHolder{
		TextView xueqi;
		ImageView iv;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are plain positions, and this reports them as stable.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
