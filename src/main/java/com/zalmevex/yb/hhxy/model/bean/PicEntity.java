/*
 * Describes one home-page module or banner image: strings for its identity, images, type and
 * address, a show flag, a nested list of child modules and an optional monitor type. Modules nest
 * through childList, so one entry can hold a whole sub-tree of the same class.
 */
package com.zalmevex.yb.hhxy.model.bean;

import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorTypeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的一个模块（也用作轮播图）。type "2" 为网页模块；show 为是否在首页显示；
 * 监控模块的 id 以 "m" 开头并带 monitorTypeBean
 */
public class PicEntity implements Serializable {
    private String id;
    private String name;
    private String img;
    private String icon;
    /**
     * A string, so compare it by content, e.g. "2".equals(type).
     */
    private String type;
    private String url;
    private String need_parm;
    /**
     * A real boolean, unlike the string flags, so it defaults to false when never set.
     */
    private boolean show;
    private List<PicEntity> childList;
    /**
     * Stays null unless setMonitorTypeBean is called.
     */
    private MonitorTypeBean monitorTypeBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNeed_parm(String need_parm) {
        this.need_parm = need_parm;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setChildList(List<PicEntity> childList) {
        this.childList = childList;
    }

    public MonitorTypeBean getMonitorTypeBean() {
        return monitorTypeBean;
    }

    public void setMonitorTypeBean(MonitorTypeBean monitorTypeBean) {
        this.monitorTypeBean = monitorTypeBean;
    }
}
