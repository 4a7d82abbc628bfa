package com.zalmevex.mapview.cobject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map library's parsed map data of one data key (filled by MapDataUtil20).
 * SingleData keeps the library's buffer layout: color = 4 bytes, the ARGB int in native order;
 * other = 12 bytes little-endian, the polygon id (long) at 0 and its type (int) at 8
 * (0 building outline, 1 room); name = the UTF-8 bytes of the name; pointData = lon/lat pairs.
 */
public class MapData {
    public static class SingleData {
        public ByteBuffer color, other, name;
        public double[] pointData;
    }

    public String dataKeys;
    public List<SingleData> polygonDatas = new ArrayList<SingleData>();
    /** Walkable polylines (lon/lat pairs), the routing graph. */
    public List<double[]> lineDatas = new ArrayList<double[]>();
}
