/*
 * Holds two string amounts, one for electricity and one for water, passed through plain accessors.
 * Both are null until set, and because they are text they must be parsed before any sum.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 寝室水电费
 */

public class HydropowerBeen implements Serializable {
    private String electricValue;//电费
    private String waterValue;//水费

    public String getElectricValue() {
        return electricValue;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setElectricValue(String electricValue) {
        this.electricValue = electricValue;
    }

    public void setWaterValue(String waterValue) {
        this.waterValue = waterValue;
    }
}
