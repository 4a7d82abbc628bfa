package com.zalmevex.mapview.cobject;

/**
 * Stand-in for the map library's polygon: an outline in world coordinates, drawn filled by the map
 * view; a tap inside it calls its listener and draws it in the pressed colours.
 */
public class MapPolygon {
    public interface OnClickListener {
        void onClick(MapPolygon polygon, float[] screen, float[] world, double[] map);
    }

    /** Free slot for the caller's data (an id string, a CarBerthData...). */
    public Object obj;
    public final float[] points;
    public int fillColor, borderColor, pressedFillColor, pressedBorderColor;
    public OnClickListener listener;

    /** pointData: lon/lat pairs (double[]), transformed to world with calculator. */
    public MapPolygon(double[] pointData, MapController.MapCalculator calculator, int fillColor, int borderColor) {
        points = new float[pointData.length];
        calculator.transformMapToWorld2f(pointData, points);
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    public void setOnClickListener(OnClickListener listener, int pressedFillColor, int pressedBorderColor) {
        this.listener = listener;
        this.pressedFillColor = pressedFillColor;
        this.pressedBorderColor = pressedBorderColor;
    }

    /** Even-odd test of a world point against the outline. */
    public boolean contains(float x, float y) {
        boolean in = false;
        for (int i = 0, j = points.length - 2; i + 1 < points.length; j = i, i += 2) {
            if ((points[i + 1] > y) != (points[j + 1] > y)
                    && x < (points[j] - points[i]) * (y - points[i + 1]) / (points[j + 1] - points[i + 1]) + points[i]) {
                in = !in;
            }
        }
        return in;
    }
}
