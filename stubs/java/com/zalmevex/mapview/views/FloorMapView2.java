package com.zalmevex.mapview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapLine;

import java.util.ArrayList;

/**
 * Stand-in for the map library's floor map view: a MapView filling the frame, with a floor strip
 * (an empty vertical LinearLayout at the right, for floor buttons) and a FloorItemsManager that
 * keeps the route lines drawn on the current floor.
 */
public class FloorMapView2 extends FrameLayout {
    public class FloorItemsManager {
        private final ArrayList<MapLine> lines = new ArrayList<MapLine>();

        public ArrayList<MapLine> getLines() {
            return lines;
        }

        /** Drops the lines, also from the map. */
        public void clear() {
            lines.clear();
            mapView.getLMap().refreshMapLinesAsync(null);
        }
    }

    private final MapView mapView;
    private final LinearLayout floorView;
    private final FloorItemsManager itemsManager = new FloorItemsManager();

    public FloorMapView2(Context context) {
        this(context, null);
    }

    public FloorMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        floorView = new LinearLayout(context);
        floorView.setOrientation(LinearLayout.VERTICAL);
        addView(floorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public MapView.LMap getLMap() {
        return mapView.getLMap();
    }

    public View getFloorView() {
        return floorView;
    }

    public FloorItemsManager getFloorItemManager() {
        return itemsManager;
    }
}
