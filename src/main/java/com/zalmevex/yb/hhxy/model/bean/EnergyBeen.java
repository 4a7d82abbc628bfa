/*
 * Groups a floor label with a list of DetailedBeen entries. It can be built empty and filled
 * through setters, or given both values through the two-argument constructor, which stores the
 * list reference as passed.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class EnergyBeen implements Serializable {
    private String floor;
    private List<DetailedBeen> beens;

    public EnergyBeen() {
    }

    public EnergyBeen(String floor, List<DetailedBeen> beens) {
        this.floor = floor;
        this.beens = beens;
    }

    public List<DetailedBeen> getBeens() {
        return beens;
    }

    public String getFloor() {
        return floor;
    }

    public void setBeens(List<DetailedBeen> beens) {
        this.beens = beens;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
