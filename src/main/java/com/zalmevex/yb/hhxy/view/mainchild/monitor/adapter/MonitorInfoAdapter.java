/*
 * Feeds a grid from a map of field names to values. The key order is fixed once in the
 * constructor, and each cell is a TextView built in code with equal padding on all four sides.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One grid cell per field of a monitor point, reading "name：value".
 */
public class MonitorInfoAdapter extends BaseAdapter {

    private final Context context;
    private final Map<String, String> map;
    private final List<String> keys;

    public MonitorInfoAdapter(Context context, Map<String, String> map) {
        this.context = context;
        this.map = map;
        // Keys are copied at construction, so the positions stay fixed. Keys added to the map
        // later are never shown, but changed values are, because getView reads the map each time.
        keys = new ArrayList<>(map.keySet());
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the field name, not its value.
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        // Converts 8 dp to pixels; at a density of 2.0 this gives 16.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        String key = keys.get(position);
        tv.setText(key + "：" + map.get(key));
        return tv;
    }
}
