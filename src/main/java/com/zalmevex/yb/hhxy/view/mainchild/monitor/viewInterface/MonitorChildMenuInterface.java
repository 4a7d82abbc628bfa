/*
 * View contract with a single callback that receives the menu as a list of string arrays.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

import java.util.List;

public interface MonitorChildMenuInterface extends ViewInterface {

    /**
     * 设置菜单
     * @param menu
     */
    public void setMenu(List<String[]> menu);

}
