/*
 * View contract for a mark list with search: one callback fills the list with MonitorMarkBean
 * items, one shows search hits as MonitorMarkChildBean items, and one signals a search with no
 * hits.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkChildBean;

import java.util.List;

public interface MonitorMarkListInterface extends ViewInterface{

    /**
     * 设置标注列表
     * @param markBeans
     */
    public void setMarkList(List<MonitorMarkBean> markBeans);

    /**
     * 设置搜索结果
     */
    public void setSearchResult(List<MonitorMarkChildBean> monitorMarkChildBeans);

    /**
     * 没有搜索结果
     */
    public void noResult();

}
