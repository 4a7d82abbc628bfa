/*
 * Serializable holder for one point on the 3D map, keeping its name, address, hours, contact
 * details, icon, coordinate and id as plain strings. It has no logic of its own: the JSON parser
 * in the presenter fills it through these setters when it reads a category's geometry list, and
 * being Serializable lets it be stored in a Bundle or Intent along with its PointBean.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean;

import java.io.Serializable;

/**
 * 3d地图中的点
 */

public class GeometryBean implements Serializable {

    private String address;
    private String businessHours;
    private String content;
    /**
     * Kept as text; nothing here splits or checks it, so any caller that needs numbers must parse
     * it.
     */
    private String coordinate;
    private String icon;
    private String manager;
    private String name;
    /**
     * The id is text, so matching points means comparing strings.
     */
    private String pointid;
    private String telephone;
    private String website;

    public String getAddress() {
        return address;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getIcon() {
        return icon;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getPointid() {
        return pointid;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWebsite() {
        return website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
