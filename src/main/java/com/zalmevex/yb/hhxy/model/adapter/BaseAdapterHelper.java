/*
 * Works as the per-row view holder for a list adapter. get either reuses the helper stored in a
 * recycled row's tag or inflates a fresh row. The setters then fetch child views by id through a
 * lazy cache, so each findViewById happens once per row. The position field is rewritten on every
 * reuse, so it names the row currently bound, not the first one.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The view holder of a QuickAdapter row: it inflates the row once, is kept as the row's tag, and
 * caches the child views it has looked up. Setters act on a child view by id.
 */
public class BaseAdapterHelper {
    /**
     * Child view cache keyed by view id, filled on first lookup and kept for the life of the row.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;
    /**
     * Compared in get so that a row inflated from one layout is not reused for another.
     */
    private int layoutId;
    private Object associatedObject;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.layoutId = layoutId;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the helper as the tag is what lets get recover it from a recycled convertView.
        convertView.setTag(this);
    }

    /**
     * Reuses convertView's helper when it was built for the same layout, else inflates a new row.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null) {
            BaseAdapterHelper existing = (BaseAdapterHelper) convertView.getTag();
            if (existing.layoutId == layoutId) {
                // The same helper now serves a different item, so its position must follow.
                existing.position = position;
                return existing;
            }
        }
        return new BaseAdapterHelper(context, parent, layoutId, position);
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss triggers one tree search; later calls for the same id return the cached view.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, e.g. setText on an
        // ImageView id fails with ClassCastException at the call.
        return (T) view;
    }

    public int getPosition() {
        return position;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public void setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
    }

    public void setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setImageUrl(int viewId, String imageUrl) {
        x.image().bind((ImageView) getView(viewId), imageUrl);
    }

    public void setOptionImageUrl(int viewId, String imageUrl, ImageOptions options) {
        x.image().bind((ImageView) getView(viewId), imageUrl, options);
    }

    public void setVisible(int viewId, boolean visible) {
        // false uses GONE so the hidden child also gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
