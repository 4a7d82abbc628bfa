/*
 * View contract for the 3D data screen, which adds one callback to the base view methods for
 * receiving the category-and-point list that Data3dPresenter loads.
 */
package com.zalmevex.yb.hhxy.view.mainchild.data3D.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.data3D.bean.PointBean;

import java.util.List;

public interface Data3dInterface extends ViewInterface {
    void setCategory(List<PointBean> pointBeanList);
}
