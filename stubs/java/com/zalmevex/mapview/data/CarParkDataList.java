package com.zalmevex.mapview.data;

/** Stand-in for the map library's list of map zones: SinglePark names one zone by its id. */
public class CarParkDataList {
    public static class SinglePark {
        public int carparkid;
    }
}
