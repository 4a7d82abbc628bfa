/*
 * Holds one list entry with three strings, beaconid, name and roomid, through plain getters and
 * setters. All three start null and nothing is checked.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class iBecanListBean implements Serializable {
    private String beaconid;
    private String name;
    /**
     * roomid is a String, so matching it against another id must use equals, not ==.
     */
    private String roomid;

    public String getBeaconid() {
        return beaconid;
    }

    public String getName() {
        return name;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setBeaconid(String beaconid) {
        this.beaconid = beaconid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
