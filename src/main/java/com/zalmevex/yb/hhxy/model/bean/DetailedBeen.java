/*
 * Carries one meter's row of floor energy data as four strings with getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 楼层能耗明细中的一个表：名称、用量、单位、金额
 */
public class DetailedBeen implements Serializable {
    private String name;
    /**
     * Usage is kept as text, so sums or comparisons need parsing first, and a non-numeric value
     * fails at that point.
     */
    private String value;
    private String unit;
    /**
     * The amount is text too, kept as received.
     */
    private String totalPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
