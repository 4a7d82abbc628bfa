package com.zalmevex.yb.hhxy.model.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link android.widget.BaseAdapter} which uses ViewHolder pattern and is aware of MultiItem
 * layout.<br/>
 * Supports for indeterminate progress indicator at the end of the adapter.
 *
 * @param <T> Class of the items provided by the adapter
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    protected final List<T> data;
    protected final Context context;
    protected MultiItemTypeSupport<T> mMultiItemSupport;
    protected int layoutResId;
    /**
     * The display indeterminate progress.
     */
    protected boolean displayIndeterminateProgress = false;

    /**
     * Public constructor
     *
     * @param context  The context
     * @param layoutResId The layout resource id of each item.
     */
    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * Public constructor
     *
     * @param context  The context
     * @param layoutResId The layout resource id of each item.
     * @param data        A new list is created out of this one to avoid mutable list
     */
    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter, and
        // adapter changes do not reach the caller. A null list gives an empty adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.context = context;
        this.layoutResId = layoutResId;
    }


    /**
     * Create a new instance of the adapter with support for MultiItemLayout.
     *
     * @param context               the context
     * @param data                  a new list is created out of this one to avoid mutable lists
     * @param multiItemTypeSupport the MultipleItemSupport used
     */
    public BaseQuickAdapter(Context context, ArrayList<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this.mMultiItemSupport = multiItemTypeSupport;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.context = context;
    }

    /**
     * Will display a {@link ProgressBar} instead at the end of the {@link ListView}.
     *
     * @param display to display or not the {@link ProgressBar}
     */
    public void showIndeterminateProgress(boolean display) {
        if (display != displayIndeterminateProgress) {
            displayIndeterminateProgress = display;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // When the progress flag is on, one extra row follows the data. For example, 5 items give
        // a count of 6, and the last row is position 5.
        return data.size() + (displayIndeterminateProgress? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // Returns null for the progress row, because its position equals data.size().
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // View type 0 is reserved for the progress row. With N multi-item types the count is N +
        // 1, so MultiItemTypeSupport must return types 1..N. getView renders any row of type 0 as
        // a progress bar.
        return mMultiItemSupport == null ? 2 : mMultiItemSupport.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (displayIndeterminateProgress) {
            if (mMultiItemSupport != null) {
                // Only the trailing progress row has position >= data.size(). All other rows take
                // their type from the multi-item support.
                return position >= data.size() ? 0 : mMultiItemSupport.getItemViewType(position, data.get(position));
            }
        } else {
            if (mMultiItemSupport != null) {
                // No progress row exists here, so every position indexes into data.
                return mMultiItemSupport.getItemViewType(position, data.get(position));
            }
        }
        // Without multi-item support, data rows are type 1 and the progress row is type 0.
        return position >= data.size() ? 0 : 1;
    }

    /**
     * Both the progress row and any position past the data are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // Disable the row when the indeterminate progress is displayed.
        return position >= data.size() ? false : true;
    }

    /**
     * Appends the specified element to the end of the list.
     *
     * @param elem The element to add
     */
    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * Replaces the element at the specified position in this list with the specified element.
     *
     * @param pos  The position in the list
     * @param elem The element to insert
     */
    public void set(int pos, T elem) {
        // pos must be in 0..size-1, or ArrayList.set throws. This includes -1, which set(T, T)
        // passes when oldElem is not in the list.
        data.set(pos, elem);
        notifyDataSetChanged();
    }

    /**
     * Replace one element of the list with another.
     *
     * @param oldElem The element to replace
     * @param newElem The replacing element
     */
    public void set(T oldElem, T newElem) {
        set(data.indexOf(oldElem), newElem);
    }

    /**
     * Removes the element at the specified position from this list.
     * <p/>
     * <p>Note that you <em>must not</em> change the list once you have passed it to the
     * constructor. If you want to modify it later create a new instance and pass it in again. To
     * do this, you can use the {@link #replaceAll(List)} method.</p>
     *
     * @param pos The position to remove
     * @see #replaceAll(List)
     */
    public void remove(int pos) {
        data.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Removes the specified object from the element list.
     * <p/>
     * <p>Note that you <em>must not</em> change the list once you have passed it to the
     * constructor. If you want to modify it later create a new instance and pass it in again. To
     * do this, you can use the {@link #replaceAll(List)} method.</p>
     *
     * @param object The object to remove
     * @see #replaceAll(List)
     */
    public void remove(T object) {
        // Removes only the first equal element. If there is no match, nothing is removed, but
        // observers are still notified.
        data.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Removes all elements from this list.
     * <p/>
     * <p>Note that you <em>must not</em> change the list once you have passed it to the
     * constructor. If you want to modify it later create a new instance and pass it in again. To
     * do this, you can use the {@link #replaceAll(List)} method.</p>
     *
     * @see #replaceAll(List)
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Replace all elements of this list with the given elements of the new list.
     *
     * @param newData The new list to be displayed.
     */
    public void replaceAll(List<T> newData) {
        // Clearing first means the result is exactly newData, not data plus newData.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Must return a helper built on convertView when it is non-null, so that ListView recycling
     * works.
     */
    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);

    protected abstract void convert(H adapterHelper, T model);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Type 0 means the progress row; see getViewTypeCount.
        if (getItemViewType(position) == 0) {
            view = createIndeterminateProgressView(convertView, parent);
        } else {
            H holder = getAdapterHelper(position, convertView, parent);
            T model = getItem(position);
            // The model is attached before convert, so convert can already read it from the
            // helper.
            holder.setAssociatedObject(model);
            convert(holder, model);
            view = holder.getView();
        }
        return view;
    }

    private View createIndeterminateProgressView(View convertView, ViewGroup parent) {
        // A recycled view is returned as is. ListView only hands back views of the same type, so a
        // non-null convertView here is an earlier progress container.
        if (convertView == null) {
            FrameLayout container = new FrameLayout(context);
            container.setForegroundGravity(Gravity.CENTER);
            container.addView(new ProgressBar(context));
            convertView = container;
        }
        return convertView;
    }


    public boolean contains(T item) {
        return data.contains(item);
    }

}
