/*
 * View contract for the map page, adding two floor-display operations to ViewInterface.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

/**
 * 地图页面
 */

public interface Data2DInterface extends ViewInterface{
    void setFloor(int fromFloor);

    void showAllFloor();
}
