/*
 * One category of 3D map points: its name, id, icon and the list of GeometryBean points under it,
 * plus two color values for drawing the category's label, which callers may change through the
 * setters.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean;

import com.zalmevex.yb.hhxy.R;

import java.io.Serializable;
import java.util.List;

/** 点的类目
 */

public class PointBean implements Serializable {

    private String name; //点的类目名

    private String categoryid;

    private String icon; //类目的图标

    private List<GeometryBean> geometry;//类目下的集合

    /**
     * Both defaults are color resource ids, not color values, so they need to be resolved through
     * resources before use.
     */
    private int backgroudColor =R.color.touming;
    private int textColor =R.color.grey7;

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public List<GeometryBean> getGeometry() {
        return geometry;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setGeometry(List<GeometryBean> geometry) {
        this.geometry = geometry;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
