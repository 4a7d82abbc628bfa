/*
 * Holds details of one room polygon: category, manager, id, name, status, telephone and utilities,
 * all as plain fields behind getters and setters. It is only Serializable, unlike the nearby
 * beans, so it cannot be written to a Parcel through Parcelable.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import java.io.Serializable;

public class RoomDetailBean implements Serializable{
    private String category;
    private String manager;
    /**
     * A long, the same type as the polygon id PutInteractionActivity reads from its "polygonid"
     * extra; it reads 0 until set.
     */
    private long polygonid;
    private String polygonname;
    private String status;
    /**
     * Stored as a String, so leading zeros and symbols are kept as given.
     */
    private String tel;
    private String utilities;
    public String getCategory() {
        return category;
    }

    public String getManager() {
        return manager;
    }

    public long getPolygonid() {
        return polygonid;
    }

    public String getPolygonname() {
        return polygonname;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getUtilities() {
        return utilities;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

    public void setPolygonname(String polygonname) {
        this.polygonname = polygonname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUtilities(String utilities) {
        this.utilities = utilities;
    }

}
