/*
 * Declares what an activities view must accept: lists of DynamicActivitiesListBean through an init
 * and an add method, plus a call that stops refreshing.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;

import java.util.List;

public interface ActivitiesInterface extends ViewInterface {
    void addDynamicList(List<DynamicActivitiesListBean> list);

    void initDynamicList(List<DynamicActivitiesListBean> list);

    void stopRefresh();
}
