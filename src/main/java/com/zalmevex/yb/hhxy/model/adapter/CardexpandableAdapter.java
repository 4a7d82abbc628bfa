/*
 * Backs an expandable list in which each EcardBean in list is one group row, labeled with its
 * getData() text, and the entries of its getConsumption() list are that group's child rows. Both
 * row kinds reuse recycled views by keeping a holder in the view's tag. Every count and lookup
 * reads list directly, so the adapter always shows whatever list it currently holds.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.EcardBean;

import java.util.List;

public class CardexpandableAdapter extends BaseExpandableListAdapter {

    private List<EcardBean> list;
    private Context context;
    public CardexpandableAdapter(Context context,List<EcardBean> list){
        this.list=list;
        this.context=context;
    }
    /**
     * Despite the name, the given list replaces the held one instead of being added to it, and the
     * refresh then redraws every row from the new list.
     */
    public void appendData(List<EcardBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getConsumption().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's index inside its group, so the same index in different groups
        // gives the same id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            // The child layout is inflated without a parent, and the holder is stored as the tag
            // so a recycled row skips the findViewById lookups.
            convertView = View.inflate(context, R.layout.item_yikatong_query, null);
            holder = new ChildViewHolder();
            holder.subject = (TextView) convertView.findViewById(R.id.xiao_fei);
            holder.fraction = (TextView) convertView.findViewById(R.id.text_qian);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A child whose type is "x" and whose amount is 5 shows "x:" on the left and "-5" on the
        // right.
        holder.subject.setText(list.get(groupPosition).getConsumption().get(childPosition).getXflx()+":");
        holder.fraction.setText("-" + list.get(groupPosition).getConsumption().get(childPosition).getXfje());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getConsumption().size();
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
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xiaofei_data, null);
            holder = new GroupViewHolder();
            holder.xueqi = (TextView) convertView.findViewById(R.id.item_name);
            holder.iv = (ImageView) convertView.findViewById(R.id.rightImgView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.xueqi.setText(list.get(groupPosition).getData());
        // The arrow is set on every bind because a recycled group view may still carry the icon
        // for the other expansion state.
        if (isExpanded) {
            holder.iv.setImageResource(R.drawable.yellow_bottom_arrow);
        } else {
            holder.iv.setImageResource(R.drawable.yellow_right_arrow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder {
        TextView xueqi;
        ImageView iv;
    }

    public class ChildViewHolder {
        TextView subject;
        TextView fraction;
    }

}
