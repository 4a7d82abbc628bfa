/*
 * Lets the navigation presenter pass the route history, parsed from preferences, to its view.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;

import java.util.List;

public interface NavigationInterface extends ViewInterface {

    void setHistory(List<NavigationBean> beanList);
}
