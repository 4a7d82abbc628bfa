package com.zalmevex.mapview.cobject;

/**
 * Stand-in for the maker's map library controller: the types a map view hands to its listeners, and
 * the map (lon/lat) to world transform. World units are metres times worldScale, x east, y south,
 * counted from an origin (the map region's top-left corner, else the first point transformed).
 */
public class MapController {
    /** Scale (pixels per world unit) from which the map counts as zoomed into rooms. */
    public static final float ROOM_SCALE = 50f;

    public static class MapInitStruct {
        public double[] mapRegion;    // {minLon, minLat, maxLon, maxLat}: shown at first, origin at its top-left
        public double[] mapMoveBound; // same order; the centre is kept inside it
        public double maxResolution;  // degrees per pixel of the highest tile level
        public float worldScale = 1f; // world units per metre
        public int[] levelRegion = {0, 0}; // lowest and highest tile level
    }

    public interface OnClickListener {
        void onClick(MapController controller, float[] screen, float[] world, double[] map);
    }

    public interface OnScaleListener {
        void onScale(MapController controller, float scale, boolean isInRoom);
    }

    public static class MapCalculator {
        private double lon0 = Double.NaN, lat0, kx, ky;

        public synchronized void setOrigin(double lon, double lat, float worldScale) {
            lon0 = lon;
            lat0 = lat;
            ky = 110540.0 * worldScale;
            kx = 111320.0 * Math.cos(Math.toRadians(lat)) * worldScale;
        }

        /** Transforms every lon/lat pair of map into world x/y pairs. */
        public void transformMapToWorld2f(double[] map, float[] world) {
            synchronized (this) {
                if (Double.isNaN(lon0)) {
                    setOrigin(map[0], map[1], 1f);
                }
            }
            for (int i = 0; i + 1 < map.length && i + 1 < world.length; i += 2) {
                world[i] = (float) ((map[i] - lon0) * kx);
                world[i + 1] = (float) ((lat0 - map[i + 1]) * ky);
            }
        }

        public void transformWorldToMap(float[] world, double[] map) {
            map[0] = lon0 + world[0] / kx;
            map[1] = lat0 - world[1] / ky;
        }
    }
}
