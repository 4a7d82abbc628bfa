package com.zalmevex.enclose.entity;

/** Stand-in for the map library's berth (room) entity: what a room polygon's obj holds. */
public class CarBerthData {
    public String id;
    public String name;
}
