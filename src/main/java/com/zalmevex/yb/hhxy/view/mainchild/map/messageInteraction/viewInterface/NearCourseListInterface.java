/*
 * Declares a course list view fed with NearCourseBean lists through init and add methods, with
 * noData as the call for an empty result.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;

import java.util.List;

public interface NearCourseListInterface extends ViewInterface {
    void addCourseList(List<NearCourseBean> list);

    void initCourseList(List<NearCourseBean> list);

    void noData();
}
