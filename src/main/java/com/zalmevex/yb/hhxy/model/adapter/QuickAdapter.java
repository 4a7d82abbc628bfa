/*
 * Concrete base for list adapters whose rows are bound through BaseAdapterHelper. It selects each
 * row's layout either from a single fixed resource or per item through MultiItemTypeSupport.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T,BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    public QuickAdapter(Context context, ArrayList<T> data, MultiItemTypeSupport<T> multiItemSupport) {
        super(context, data, multiItemSupport);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        // With multi-item support set, the layout id comes from getLayoutId(position, item) for
        // that row. Without it, every row uses the single layoutResId.
        return mMultiItemSupport != null ?
                BaseAdapterHelper.get(context, convertView, parent, mMultiItemSupport.getLayoutId(position, data.get(position)), position) :
                BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
    }
}
