/*
 * Callbacks through which a search screen is given its data: saved history entries, organization
 * matches, a signal that nothing matched, hot keywords as plain strings, department lists for a
 * type view, and search result beans.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.DepartmentBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.OrganizationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;

import java.util.List;

/**
 * 类描述：地图搜索界面回调
 */
public interface MapSearchInterface extends ViewInterface {
    void setHistory(List<SearchBean> beans);

    void setResult(List<OrganizationBean> beans);

    void noneResult();

    void setHotList(List<String> beans);

    void showTypeView(List<DepartmentBean> beans);

    void setSearchReslut(List<SearchResultBean> beans);
}
