/*
 * View contract for monitor point markers: one callback sets a list of MonitorPointBean markers,
 * the other receives a list that replaces the existing point markers.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorPointBean;

import java.util.List;

public interface MonitorInterface extends ViewInterface {


    /**
     * 设置建筑物的标注
     * @param monitorPointBeans
     */
    public void setMonitorPoints(List<MonitorPointBean> monitorPointBeans);


    /**
     * 替换点标注
     * @param monitorPointBeans
     */
    public void replaceFloorMakers(List<MonitorPointBean> monitorPointBeans);
}
