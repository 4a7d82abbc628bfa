/*
 * Serializable holder that fastjson fills through its setters with one scheduled class's sign-in
 * entry from the server: course name, class start time, sign time, launch id, and room code and
 * name.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.bean;

import java.io.Serializable;

public class AutoSignBean implements Serializable{

    private String course;
    /**
     * Parsed by AutoSignService with the pattern yyyy-MM-dd HH:mm, as signTime is; a value that
     * fails to parse leaves the current time in its place.
     */
    private String courseTime;
    /**
     * Sent to the beacon-list and sign-in requests to identify which sign-in session is meant.
     */
    private String launchid;
    private long roomcode;
    private String roomname;
    private String signTime;

    public String getCourse() {
        return course;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public String getLaunchid() {
        return launchid;
    }

    public long getRoomcode() {
        return roomcode;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setLaunchid(String launchid) {
        this.launchid = launchid;
    }

    public void setRoomcode(long roomcode) {
        this.roomcode = roomcode;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
