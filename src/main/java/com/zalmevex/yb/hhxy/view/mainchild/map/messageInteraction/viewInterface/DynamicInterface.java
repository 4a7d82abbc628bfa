/*
 * Declares a dynamic-list view contract: lists of DynamicActivitiesListBean arrive through init or
 * add methods, alongside calls that show or hide loading, show a reload view, and stop refreshing.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;

import java.util.List;

public interface DynamicInterface extends ViewInterface {
    void addDynamicList(List<DynamicActivitiesListBean> list);

    void initDynamicList(List<DynamicActivitiesListBean> list);

    void showReloadView();

    void hideLoadingView();

    void showLoadingView();

    void stopRefresh();
}
