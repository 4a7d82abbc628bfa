/*
 * Groups free classrooms under one building name. Each room is a FreeRoomChildBean with code,
 * name, and latitude and longitude strings, and the room list is null until setChildData runs.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class FreeRoomBean implements Serializable {
    private String buildname;
    private List<FreeRoomChildBean> childData;//子条目数据

    public String getBuildname() {
        return buildname;
    }

    public List<FreeRoomChildBean> getChildData() {
        return childData;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public void setChildData(List<FreeRoomChildBean> childData) {
        this.childData = childData;
    }

    /**
     * This room class is an inner class, not static, so every instance is bound to an enclosing
     * FreeRoomBean. Code outside must create it as outer.new FreeRoomChildBean(), and Java
     * serialization of a room also writes its enclosing bean.
     */
    public class FreeRoomChildBean implements Serializable {
        private String classroomcode;//教室代码
        private String classroomname;//教室名字
        /**
         * lat and lon are strings, so any numeric use needs Double.parseDouble, which throws on a
         * null or non-numeric value.
         */
        private String lat;//纬度
        private String lon;//经度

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
}
