/*
 * View contract with one callback that receives a list of MonitorMenuBean entries.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMenuBean;

import java.util.List;

public interface MonitorLegendInterface extends ViewInterface {
    void setTypeList(List<MonitorMenuBean> lables);
}
