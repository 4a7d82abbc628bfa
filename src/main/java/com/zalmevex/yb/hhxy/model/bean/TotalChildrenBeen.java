/*
 * Holds one row of a TotalBeen list: a time stamp, a total and a value, each kept as the string it
 * arrived as, with plain accessors.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class TotalChildrenBeen implements Serializable {
    /**
     * datetime : 2016-12-05 16:08:44
     * totalPrice : 0
     * value : 0
     */

    private String datetime;
    /**
     * totalPrice and value are text, so summing rows means parsing each one, and a null or blank
     * entry fails that parse.
     */
    private String totalPrice;
    private String value;

    public String getDatetime() {
        return datetime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getValue() {
        return value;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
