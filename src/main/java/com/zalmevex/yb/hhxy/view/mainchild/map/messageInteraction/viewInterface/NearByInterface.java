/*
 * Declares a nearby view with three sections: facilities, courses and people. Each section has a
 * setter that takes a list of its bean type and a separate method that hides it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;

import java.util.List;

public interface NearByInterface extends ViewInterface {
    void hideNearFacilities();

    void setNearFacilities(List<NearFacilitiyBean> list);

    void hideCourseList();

    void setNearCourseList(List<NearCourseBean> list);

    void hidePeople();

    void setNearPeople(List<NearPeopleBean> list);
}
