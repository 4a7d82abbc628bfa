/*
 * Serializable holder pairing a floor label with a selected flag, used as one cell of the floor
 * grid; setChose changes selection in place, so a redraw of its adapter shows the change.
 */
package com.zalmevex.yb.hhxy.view.energyconsumption;

import java.io.Serializable;

public class FloorBeen implements Serializable {

    private String floor;
    private boolean chose;

    public FloorBeen() {
    }

    public FloorBeen(String floor, boolean chose) {
        this.floor = floor;
        this.chose = chose;
    }

    public String getFloor() {
        return floor;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
