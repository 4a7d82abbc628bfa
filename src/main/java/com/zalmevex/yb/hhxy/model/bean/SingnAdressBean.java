/*
 * Holds two label-and-value pairs plus a room and a launch id, all as Strings with plain getters
 * and setters and no checks or derived values; it is Serializable so a filled instance can go
 * through Java serialization whole.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class SingnAdressBean implements Serializable{
    /**
     name: {key:'活动名称', value:'ddd'},
     promoter: {key:'活动发起人',value:'eee'},
     room: 'room001' ,
     launchId: 425
     */
    private String namekey;
    /**
     * namekey/namevalue and promoterkey/promotervalue are separate fields, and no setter keeps a
     * pair in step, so each half must be set on its own.
     */
    private String namevalue;
    private String promoterkey;
    private String promotervalue;
    private String room;
    /**
     * launchid is kept as a String, so code that needs a number must parse it.
     */
    private String launchid;

    public String getLaunchid() {
        return launchid;
    }

    public String getNamekey() {
        return namekey;
    }

    public String getNamevalue() {
        return namevalue;
    }

    public String getPromoterkey() {
        return promoterkey;
    }

    public String getPromotervalue() {
        return promotervalue;
    }

    public String getRoom() {
        return room;
    }

    public void setLaunchid(String launchid) {
        this.launchid = launchid;
    }

    public void setNamekey(String namekey) {
        this.namekey = namekey;
    }

    public void setNamevalue(String namevalue) {
        this.namevalue = namevalue;
    }

    public void setPromoterkey(String promoterkey) {
        this.promoterkey = promoterkey;
    }

    public void setPromotervalue(String promotervalue) {
        this.promotervalue = promotervalue;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
