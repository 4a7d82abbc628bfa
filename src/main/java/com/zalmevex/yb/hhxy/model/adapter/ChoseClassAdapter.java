/*
 * Shows groups of ChoseClassListBean as an expandable list whose children come from each group's
 * getDetail(), and lets the user toggle a child by tapping its row. Each toggle goes through
 * isChildChebox, which keeps two maps in step: checkedChildren maps each selected child's code to
 * its bean, and marjorMap counts selected children per group code. Rows read checkedChildren to
 * set their check boxes, and after each toggle the registered OnCildClickListener receives the
 * group position as a string. checkedChildren is the very map object the caller passed in, so the
 * caller sees the same selections.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.ChoseClassListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseClassAdapter extends BaseExpandableListAdapter {

    private List<ChoseClassListBean> groupBeans = new ArrayList<>();
    private Context context;
    /**
     * Keyed by child code; after construction it holds the caller's map, replacing the empty one
     * created here.
     */
    public Map<String, ChoseClassListBean> checkedChildren = new HashMap<>();
    /**
     * Keyed by group code, with the number of that group's children currently in checkedChildren;
     * a count that reaches zero is removed, not kept as 0.
     */
    public Map<String, Integer> marjorMap = new HashMap<>();

    public ChoseClassAdapter(Context context, List<ChoseClassListBean> groupBeans, Map<String, ChoseClassListBean> checkedChildren) {
        this.groupBeans = groupBeans;
        this.context = context;
        this.checkedChildren = checkedChildren;
    }

    /**
     * Only checkedChildren is emptied; the counts in marjorMap stay as they are.
     */
    public void clearMap() {
        checkedChildren.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupBeans.get(groupPosition).getDetail().get(childPosition);
    }

    /**
     * Every child id and group id is 0, and hasStableIds returns false, so the list cannot rely on
     * ids to track rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildItem item;
        if (convertView == null) {
            item = new ChildItem();
            convertView = View.inflate(context, R.layout.choseclass_child_item, null);
            item.childTv = (TextView) convertView.findViewById(R.id.textView1_child_xinxi);
            item.childBox = (CheckBox) convertView.findViewById(R.id.check);
            item.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
            convertView.setTag(item);
        } else {
            item = (ChildItem) convertView.getTag();
        }
        // The listener is attached on every bind, not only when the row is created, so a recycled
        // row always toggles the child at its current position.
        item.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the toggle or from the listener call is caught and printed,
                // so it never escapes the click handler.
                try {
                    isChildChebox(groupPosition, childPosition);
                    onCildClickListener.onClick(groupPosition + "", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        item.childTv.setText(groupBeans.get(groupPosition).getDetail().get(childPosition).getName());
        // A child is checked only when its code is a key in checkedChildren; otherwise the box is
        // cleared, which also resets the state left on a recycled view.
        if (checkedChildren.get(groupBeans.get(groupPosition).getDetail().get(childPosition).getCode()) != null) {
            if (groupBeans.get(groupPosition).getDetail().get(childPosition) != null) {
                item.childBox.setChecked(true);
            } else {
                item.childBox.setChecked(false);
            }
        } else {
            item.childBox.setChecked(false);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose detail list is null counts as having no children.
        return groupBeans.get(groupPosition).getDetail() == null ? 0 : groupBeans.get(groupPosition).getDetail().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem item;
        if (convertView == null) {
            item = new GroupItem();
            convertView = View.inflate(context, R.layout.parent_item, null);
            item.groupTv = (TextView) convertView.findViewById(R.id.textView1_parent_xinxi);
            item.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            item.groupBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(item);
        } else {
            item = (GroupItem) convertView.getTag();
        }
        item.groupTv.setText(groupBeans.get(groupPosition).getName());
        if (isExpanded) {
            item.iconView.setImageResource(R.drawable.bottom_triangle);
        } else {
            item.iconView.setImageResource(R.drawable.right_triangle);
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

    public class GroupItem {
        private TextView groupTv;
        private ImageView iconView;
        public CheckBox groupBox;
    }

    public class ChildItem {
        private TextView childTv;
        public CheckBox childBox;
        public RelativeLayout relativeLayout1;
        public ImageView imageView;
    }

    /**
     * Flips the selection of one child. Example with group code "G" and child code "C": the first
     * call puts C with its bean into checkedChildren and sets G to 1 in marjorMap, or adds 1 to an
     * existing count; a second call removes C and lowers G's count by one through reMoveMarjorMap.
     * The group's code is written onto the bean before either branch runs.
     */
    public void isChildChebox(int groupPosition, int childPosition) {
        ChoseClassListBean bean = groupBeans.get(groupPosition).getDetail().get(childPosition);
        bean.setGroupPosition(groupBeans.get(groupPosition).getCode());
        if (checkedChildren.get(bean.getCode()) != null) {//判断是不是内包含
            checkedChildren.remove(bean.getCode());
            reMoveMarjorMap(groupBeans.get(groupPosition).getCode());
        } else {
            checkedChildren.put(bean.getCode(), bean);
            if (marjorMap.get(groupBeans.get(groupPosition).getCode()) == null) {
                marjorMap.put(groupBeans.get(groupPosition).getCode(), 1);

            } else {
                int count = marjorMap.get(groupBeans.get(groupPosition).getCode()) + 1;
                marjorMap.put(groupBeans.get(groupPosition).getCode(), count);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Expects key to already have a count, since the stored value is unboxed; a count of 2 becomes
     * 1 and is stored, while a count of 1 becomes 0 and the key is removed.
     */
    public void reMoveMarjorMap(String key) {
        int count = marjorMap.get(key) - 1;
        if (count == 0) {
            marjorMap.remove(key);
        } else {
            marjorMap.put(key, count);
        }
    }


    /**
     * Swaps in the given list by reference; neither map is touched, so selections stay keyed by
     * code across the swap.
     */
    public void replaceAll(List<ChoseClassListBean> groupBeans) {
        this.groupBeans = groupBeans;
        notifyDataSetChanged();
    }

    /**
     * Drops one code from checkedChildren without changing any count in marjorMap.
     */
    public void reMoveBean(String pKey) {
        checkedChildren.remove(pKey);
        notifyDataSetChanged();
    }

    public OnCildClickListener onCildClickListener;

    public interface OnCildClickListener {
        //点击二级
        public void onClick(String json, boolean flag);

    }

    /**
     * The listener is called after every child toggle with the group position as a string and
     * false.
     */
    public void setOnCildClickListener(OnCildClickListener onCildClickListener) {
        this.onCildClickListener = onCildClickListener;
    }

}
