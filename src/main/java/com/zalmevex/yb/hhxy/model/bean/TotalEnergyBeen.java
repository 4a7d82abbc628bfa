/*
 * Holds usage series in four independent lists of HydropowerBeen: today, yesterday, month and
 * year. It also holds a text unit label for each of the two measures and a status flag. The lists
 * can differ in length from one another, and any of them may be null if it was never set. Only
 * status is a real boolean; the units are plain text.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class TotalEnergyBeen implements Serializable {
    /**
     * status : true
     * today : [{"time":"19","water":" 1","electric":"-"},{"time":"20","water":"43","electric":"7"},{"time":"21","water":" 13","electric":"-"},{"time":"22","water":" 7","electric":"-"}]
     * yesterday : [{"time":"18","water":" 1","electric":"-"},{"time":"19","water":"41","electric":"6"}]
     * month : [{"time":"201611","water":"3505","electric":"997"},{"time":"201612","water":"319","electric":"67"}]
     * year : [{"time":"2016","water":"3824","electric":"1064"},{"time":"2017","water":"114","electric":"1"}]
     * waterunit : 吨
     * electricunit : kwh
     */

    private boolean status;
    private String waterunit;
    private String electricunit;
    /**
     * Sample entries carry padded text such as " 1" and a "-" placeholder, so values read from
     * these elements need trimming and a non-numeric check before parsing.
     */
    private List<HydropowerBeen> today;
    private List<HydropowerBeen> yesterday;
    /**
     * month and year use the same element type as the hourly lists, so the time field holds a
     * different granularity depending on which list an entry came from.
     */
    private List<HydropowerBeen> month;
    private List<HydropowerBeen> year;

    public String getElectricunit() {
        return electricunit;
    }

    public List<HydropowerBeen> getMonth() {
        return month;
    }

    public List<HydropowerBeen> getToday() {
        return today;
    }

    public String getWaterunit() {
        return waterunit;
    }

    public List<HydropowerBeen> getYear() {
        return year;
    }

    public List<HydropowerBeen> getYesterday() {
        return yesterday;
    }

    /**
     * The accessor is named isStatus, the boolean getter form, rather than getStatus as in the
     * beans here that keep status as a String.
     */
    public boolean isStatus() {
        return status;
    }

    public void setElectricunit(String electricunit) {
        this.electricunit = electricunit;
    }

    public void setMonth(List<HydropowerBeen> month) {
        this.month = month;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setToday(List<HydropowerBeen> today) {
        this.today = today;
    }

    public void setWaterunit(String waterunit) {
        this.waterunit = waterunit;
    }

    public void setYear(List<HydropowerBeen> year) {
        this.year = year;
    }

    public void setYesterday(List<HydropowerBeen> yesterday) {
        this.yesterday = yesterday;
    }
}
