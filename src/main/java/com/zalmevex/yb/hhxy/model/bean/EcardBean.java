/*
 * Pairs a balance string held in data with a list of Consumption records. The only constructor
 * takes both, so there is no empty instance, though either value may be null if passed that way.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class EcardBean implements Serializable {
    private String data;//余额
    private List<Consumption> consumption;

    public EcardBean(String data, List<Consumption> consumption) {
        this.data = data;
        this.consumption = consumption;
    }

    public List<Consumption> getConsumption() {
        return consumption;
    }

    public String getData() {
        return data;
    }

    public void setConsumption(List<Consumption> consumption) {
        this.consumption = consumption;
    }

    public void setData(String data) {
        this.data = data;
    }
}
