/*
 * Callbacks through which the place-input presenter hands its view the saved places, the
 * current-position entry and the search results from the server.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;

import java.util.List;

public interface InputPositionViewInterface extends ViewInterface {

    void setHistory(List<LocationBean> beanList);

    void setLocation(LocationBean bean);

    void setSearchResult(List<SearchResultBean> beanList);
}
