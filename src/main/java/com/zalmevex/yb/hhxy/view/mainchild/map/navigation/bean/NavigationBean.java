/*
 * Holds one route request: a start location, an end location and a car-mode flag. It is serialized
 * to JSON for the saved route history. Equality and hashing use only the two locations.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean;

import java.io.Serializable;
import java.util.Objects;

public class NavigationBean implements Serializable {
    private LocationBean startLocation;
    private LocationBean endLocation;
    /**
     * Defaults to false and takes no part in equals or hashCode, so two routes that differ only in
     * this flag count as one history entry.
     */
    private boolean isCarNagrtive = false;

    public LocationBean getEndLocation() {
        return endLocation;
    }

    public LocationBean getStartLocation() {
        return startLocation;
    }

    public boolean isCarNagrtive() {
        return isCarNagrtive;
    }

    public void setCarNagrtive(boolean carNagrtive) {
        isCarNagrtive = carNagrtive;
    }

    public void setEndLocation(LocationBean endLocation) {
        this.endLocation = endLocation;
    }

    public void setStartLocation(LocationBean startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * Routes with the same start and end are equal, so the history keeps a route once.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavigationBean)) return false;
        NavigationBean b = (NavigationBean) o;
        return Objects.equals(startLocation, b.startLocation) && Objects.equals(endLocation, b.endLocation);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal routes always share a hash
        // code.
        return Objects.hash(startLocation, endLocation);
    }
}
