/*
 * Nests one level: each group carries its own fields and a list of NewNavigaChildBean entries, all
 * read and written through plain getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新生导航的一组：标题、是否可导航（navigation "0" 为否）、坐标 "lon,lat" 和子条目
 */
public class NewNavigaBean implements Serializable {
    private String title;
    /**
     * A string flag, so compare it by content, e.g. "0".equals(navigation).
     */
    private String navigation;
    /**
     * Longitude and latitude share one string, so a caller splits it on the comma and parses each
     * half, e.g. "120.1,30.2" gives 120.1 and 30.2.
     */
    private String lonlat;
    /**
     * Null when no children were set; getChildData returns it as is.
     */
    private List<NewNavigaChildBean> childData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getLonlat() {
        return lonlat;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public List<NewNavigaChildBean> getChildData() {
        return childData;
    }

    public void setChildData(List<NewNavigaChildBean> childData) {
        this.childData = childData;
    }

    /**
     * 子条目：显示文字和网页地址（url 为空时不可打开）
     */
    public static class NewNavigaChildBean implements Serializable {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
