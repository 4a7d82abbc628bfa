/*
 * Grid cell for the timetable view, filled once through its constructor. Unlike the other beans it
 * is not Serializable and has no setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

/**
 * 课表中的一格：星期 week（1..7）的第 startnum 到 endnum 节，name 为格中显示的文字
 */
public class TimeTableModel {
    private int id;
    private int startnum;
    private int endnum;
    private int week;
    private String starttime;
    private String endtime;
    private String weekName;
    private String teacher;
    private String name;
    private String weeknum;

    /**
     * Sets all ten fields, but only week, startnum, endnum and name can be read back. E.g.
     * startnum 3 and endnum 4 make a cell two periods tall, so endnum is expected to be at least
     * startnum.
     */
    public TimeTableModel(int id, int startnum, int endnum, int week, String starttime, String endtime,
                          String weekName, String teacher, String name, String weeknum) {
        this.id = id;
        this.startnum = startnum;
        this.endnum = endnum;
        this.week = week;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekName = weekName;
        this.teacher = teacher;
        this.name = name;
        this.weeknum = weeknum;
    }

    public int getWeek() {
        return week;
    }

    public int getStartnum() {
        return startnum;
    }

    public int getEndnum() {
        return endnum;
    }

    public String getName() {
        return name;
    }
}
