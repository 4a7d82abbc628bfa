/*
 * View contract with two callbacks: one starts video from a fastjson JSONObject source, the other
 * sets the name shown.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

public interface MonitorVideoInterface extends ViewInterface {

    /**
     * 设置视频源
     */
    public void startVideo(JSONObject source);

    /**
     * 设置名称
     * @param name
     */
    public void setName(String name);
}
