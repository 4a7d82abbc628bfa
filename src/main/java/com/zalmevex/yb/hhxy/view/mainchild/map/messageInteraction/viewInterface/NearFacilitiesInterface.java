/*
 * Declares a facilities list view that takes NearFacilitiyBean lists through methods named
 * addCourseList and initCourseList, plus noData for an empty result.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;

import java.util.List;

public interface NearFacilitiesInterface extends ViewInterface {

    void addCourseList(List<NearFacilitiyBean> list);

    void initCourseList(List<NearFacilitiyBean> list);

    void noData();
}
