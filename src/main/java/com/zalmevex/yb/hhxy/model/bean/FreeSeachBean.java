/*
 * Holds one classroom from a search, with the same four string fields as FreeRoomBean's inner room
 * class. As a top-level class it can be created without a FreeRoomBean. Latitude and longitude are
 * kept as text, so numeric use needs parsing first.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class FreeSeachBean implements Serializable {
    private String classroomcode;
    private String classroomname;
    private String lat;
    private String lon;

    public String getClassroomcode() {
        return classroomcode;
    }

    public String getClassroomname() {
        return classroomname;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setClassroomcode(String classroomcode) {
        this.classroomcode = classroomcode;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
