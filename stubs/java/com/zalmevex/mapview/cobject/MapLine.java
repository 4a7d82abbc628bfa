package com.zalmevex.mapview.cobject;

/** Stand-in for the map library's line: a polyline in world coordinates drawn by the map view. */
public class MapLine {
    public final float[] points;
    public final int color;
    public final float width;

    /** points: world x/y pairs; width in pixels. */
    public MapLine(float[] points, int color, float width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
