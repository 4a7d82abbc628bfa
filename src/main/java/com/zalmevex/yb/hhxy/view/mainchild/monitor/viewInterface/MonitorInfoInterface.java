/*
 * View contract with two callbacks: one receives detail info as string key-value pairs, the other
 * receives the header title text.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

import java.util.Map;

public interface MonitorInfoInterface extends ViewInterface{


    /**
     * 设置信息
     * @param monitorDetailInfo
     */
    public void setInfo(Map<String,String> monitorDetailInfo);

    /**
     * 设置头部monitor标题
     * @param title
     */
    public void setMonitorTitle(String title);

}
