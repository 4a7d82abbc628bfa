/*
 * Lets the 3D map presenter pass the loaded list of point categories to its view.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.data3D.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean.PointBean;

import java.util.List;

public interface Data3dInterface extends ViewInterface {

    void setCategory(List<PointBean> beanList);
}
