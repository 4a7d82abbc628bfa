/*
 * Binds private-letter entries to list rows that show an avatar, name, date, content and an
 * unread-count bubble, reusing row views through view holders stored as tags. Pressing a row's
 * bubble hands it to one BounceCircle overlay shared by all rows. The adapter hides the bubble,
 * places the circle at the bubble's screen position and passes on move and release events. mList
 * is the caller's list object itself, not a copy.
 */
package com.zalmevex.yb.hhxy.view.bouncecircle;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.been.PrivateLetterContext;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    /**
     * Appends to the same list the caller passed to the constructor and then redraws the rows, so
     * the caller's list grows too.
     */
    public void addAll(List<PrivateLetterContext> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public SimpleDraweeView sdv;
        public TextView name;
        public TextView tv_date;
        public TextView tv_content;
        public RoundNumber number;
    }
    private Context mContext;
    // 当前拖动气泡所在的条目位置
    private int fuck = 0;
    private List<PrivateLetterContext> mList;
    private LayoutInflater mLayoutInflater;
    private BounceCircle mCircle;

    public ListViewAdapter(Context mContext, List<PrivateLetterContext> list, BounceCircle circle) {
        this.mContext = mContext;
        mList = list;
        mCircle = circle;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PrivateLetterContext item = mList.get(position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // No parent is passed, so the root layout parameters from the item layout are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.item_privateletter, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.number = (RoundNumber) convertView.findViewById(R.id.unread_message);
            holder.sdv = (SimpleDraweeView) convertView.findViewById(R.id.user_avator);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);

            // The circle is shared by every row, so each newly created row view replaces the
            // finish listener set by the previous one.
            mCircle.setFinishListener(new BounceCircle.FinishListener() {
                @Override
                public void onFinish() {
                }
            });

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sdv.setImageURI(Uri.parse(item.getHead()));
        holder.name.setText(item.getUsername());
        // Only the exact text "0" hides the bubble. Any other value is shown as it is.
        if (item.getUnread().equals("0"))
            holder.number.setVisibility(View.GONE);
        else {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setMessage(item.getUnread());
        }
        holder.tv_date.setText(item.getPosttime());
        holder.tv_content.setText(item.getMessage());

        final ViewHolder holderFinal = holder;
        // The listener is reset on every bind, so a recycled row acts on its current position and
        // bubble.
        holder.number.setClickListener(new RoundNumber.ClickListener() {
            @Override
            public void onDown() {
                int[] location = new int[2];
                holderFinal.number.getLocationOnScreen(location);
                int unreadViewWidth = holderFinal.number.getWidth();
                // Example: a bubble 40 px wide whose screen location is (100, 500) gives an offset
                // of 20, and down receives 20, 120 and 480.
                int offset = unreadViewWidth / 2;
                mCircle.down(offset, location[0] + offset, location[1] - offset, holderFinal.number.getMessage());
                mCircle.setVisibility(View.VISIBLE);
                fuck = position;
                //隐藏掉原气泡
                holderFinal.number.setVisibility(View.INVISIBLE);
                mCircle.setOrginView(holderFinal.number);
            }

            @Override
            public void onMove(float x, float y) {
                mCircle.move(x, y);
            }

            @Override
            public void onUp() {
                mCircle.up();
            }
        });
        return convertView;
    }


}
