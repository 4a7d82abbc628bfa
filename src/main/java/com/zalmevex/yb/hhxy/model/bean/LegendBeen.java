/*
 * Holds a legend entry that is fixed at construction: an int read back by getUrl and a name, with
 * no setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

/**
 * 图例：图标资源和名称
 */
public class LegendBeen {
    private int url;
    private String name;

    public LegendBeen(int url, String name) {
        this.url = url;
        this.name = name;
    }

    public int getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
