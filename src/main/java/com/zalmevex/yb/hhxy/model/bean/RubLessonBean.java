/*
 * Nests a lesson search result in two levels: each course name holds a list of RubLessonChildBean
 * sessions. Every field of both classes is a string reached through plain getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 蹭课搜索的一组（课程名）及其上课安排
 */
public class RubLessonBean implements Serializable {
    private String name;
    /**
     * Null when unset; getLessonData returns the stored list itself.
     */
    private List<RubLessonChildBean> lessonData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RubLessonChildBean> getLessonData() {
        return lessonData;
    }

    public void setLessonData(List<RubLessonChildBean> lessonData) {
        this.lessonData = lessonData;
    }

    /**
     * 一次上课：教室、时间、年级、教室坐标；navigation 为 "1" 时可导航
     */
    public static class RubLessonChildBean implements Serializable {
        private String classroom;
        /**
         * Session time kept as text, not parsed into a date.
         */
        private String time;
        private String grade;
        /**
         * A flag string; compare it with "1".equals(navigation), which is false when the field is
         * null.
         */
        private String navigation;
        /**
         * Room coordinates as text; they need parsing before use, e.g. Double.parseDouble("30.2")
         * gives 30.2.
         */
        private String lon;
        private String lat;

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getNavigation() {
            return navigation;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }
}
