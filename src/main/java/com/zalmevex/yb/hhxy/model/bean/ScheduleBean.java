/*
 * Plain Serializable holder for one week of a timetable: a status string, the week number as text
 * and the list of that week's courses, each a nested CourseinfoView. Every value stays a string,
 * so callers parse weekdays and period ranges themselves. The class only stores and returns them.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一周课表：weeks 为周次，courseinfoView 为本周的课
 */
public class ScheduleBean implements Serializable {
    private String status;
    private String weeks;
    /**
     * The getter returns this same list, not a copy, so changes made through it reach this bean.
     * It is null until set.
     */
    private List<CourseinfoView> courseinfoView;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public List<CourseinfoView> getCourseinfoView() {
        return courseinfoView;
    }

    public void setCourseinfoView(List<CourseinfoView> courseinfoView) {
        this.courseinfoView = courseinfoView;
    }

    /**
     * 一节课：week 为星期几（"1".."7"），classes 为节次 "起,止" 或单节
     */
    public static class CourseinfoView implements Serializable {
        private String courseName;
        private String classroom;
        private String week;
        /**
         * Kept as raw text, e.g. "3,4" for periods three to four or "5" for one period. Splitting
         * on the comma is left to the reader.
         */
        private String classes;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getClasses() {
            return classes;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }
    }
}
