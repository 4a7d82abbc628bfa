package com.zalmevex.yb.hhxy.model.adapter;

/**
 * Lets a QuickAdapter use several row layouts: the layout and view type of each row come from
 * its position and item. View types must be 1..getViewTypeCount() (0 is the progress row).
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
