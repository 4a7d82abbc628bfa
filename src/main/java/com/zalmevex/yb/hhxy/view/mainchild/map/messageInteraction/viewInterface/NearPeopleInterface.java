/*
 * Declares a people list view that takes NearPeopleBean lists through methods named addCourseList
 * and initCourseList, plus noData for an empty result.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;

import java.util.List;

public interface NearPeopleInterface extends ViewInterface {
    void addCourseList(List<NearPeopleBean> list);

    void initCourseList(List<NearPeopleBean> list);

    void noData();
}
