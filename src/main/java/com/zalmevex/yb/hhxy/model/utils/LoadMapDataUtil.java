package com.zalmevex.yb.hhxy.model.utils;

import android.graphics.Color;

import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.model.callback.CallBackInterface;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a 2D zone map into a FloorMapView2. showMap fetches the zone key (its buildings and, as
 * its "list", the floors) and the first floor key through MapDataUtil20 from
 * URLUtil.rootURL + "appMap_getMapData?" (name = the zone id, cached under the external files dir
 * mapFilePath + "Map"), fits the map to them and draws them; onChangeDataKeys swaps the floor.
 * The floor shown, first and after each change, goes to onDataKeysChangeEnd.
 * Building outlines (type 0) answer the model listener, rooms (type 1) the berth listener; each
 * polygon's obj is a CarBerthData(id, name). It also keeps the screen's markers.
 */
public class LoadMapDataUtil {
    public static String mapFilePath = "hhxy";

    public interface LoadMapDataListener {
        void onDataKeysChangeStart();

        void onDataKeysChangeEnd(String newDataKeys);

        void onLoadMapStart();

        void onLoadMapFristEnd(InitInfos initInfos);

        void onLoadMapEnd();

        void onProgress(int progress);
    }

    /**
     * The scale (pixels per world unit) and centre (world) showing the whole loaded map.
     */
    public static class InitInfos {
        public float scale;
        public float[] centerWorld;
    }

    private final LoadMapDataListener listener;
    private final FloorMapView2 floorMapView;
    private final MapView.LMap lMap;
    private final MapPolygon.OnClickListener modelListener;
    private final MapPolygon.OnClickListener berthListener;
    private final boolean clickable;
    private final ArrayList<MapMarker> markers = new ArrayList<MapMarker>();
    private final List<MapMarker> bubbleMakers = new ArrayList<MapMarker>();
    private final List<MapDataUtil20.DataInfo> dataInfoList = new ArrayList<MapDataUtil20.DataInfo>();
    private ArrayList<MapPolygon> zonePolygons = new ArrayList<MapPolygon>();
    private ArrayList<MapPolygon> floorPolygons = new ArrayList<MapPolygon>();
    private String zoneName;
    private String zoneKey;
    private String floorKey;
    private MapController.OnScaleListener scaleListener;
    private CallBackInterface callBack;
    private boolean inRoom;
    private InitInfos initInfos;

    /**
     * clickable: whether the polygons answer taps.
     */
    public LoadMapDataUtil(LoadMapDataListener listener, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener modelListener, MapPolygon.OnClickListener berthListener, boolean clickable) {
        this.listener = listener;
        this.floorMapView = floorMapView;
        this.lMap = floorMapView.getLMap();
        this.modelListener = modelListener;
        this.berthListener = berthListener;
        this.clickable = clickable;
        lMap.setOnMapScaleListener(new MapController.OnScaleListener() {
            @Override
            public void onScale(MapController controller, float scale, boolean isInRoom) {
                if (scaleListener != null) {
                    scaleListener.onScale(controller, scale, isInRoom);
                }
                if (callBack != null && isInRoom != inRoom) {
                    if (isInRoom) {
                        callBack.enlarge(floorKey);
                    } else {
                        callBack.narrow(floorKey);
                    }
                }
                inRoom = isInRoom;
            }
        });
    }

    /**
     * One listener for every polygon.
     */
    public LoadMapDataUtil(LoadMapDataListener listener, FloorMapView2 floorMapView,
                           MapPolygon.OnClickListener polygonListener, boolean clickable) {
        this(listener, floorMapView, polygonListener, polygonListener, clickable);
    }

    public void showMap(CarParkDataList.SinglePark park, String zoneKey, String floorKey) {
        this.zoneName = String.valueOf(park.carparkid);
        this.zoneKey = zoneKey;
        listener.onLoadMapStart();
        lMap.showProgressAsync(true);
        load(new ArrayList<String>(Arrays.asList(zoneKey, floorKey)), true);
    }

    /**
     * Shows the floor of the given data key in place of the current one.
     */
    public void onChangeDataKeys(String dataKeys) {
        listener.onDataKeysChangeStart();
        MapDataUtil20.DataInfo info = getFloorInfo(dataKeys);
        load(new ArrayList<String>(Arrays.asList(info == null ? dataKeys : info.dataKeys)), false);
    }

    private void load(final ArrayList<String> keys, final boolean first) {
        String dir = floorMapView.getContext().getExternalFilesDir(mapFilePath + "Map").getAbsolutePath();
        MapDataUtil20.asyncGetMapData(new MapDataUtil20.OnRecvDataLitener() {
            @Override
            public void asyncStringMessage(String message) {
            }

            @Override
            public void asyncProgress(float percent) {
                listener.onProgress((int) percent);
            }

            @Override
            public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> infos, ArrayList<MapData> datas) {
                return datas;
            }

            @Override
            public void onRecvList(ArrayList<MapDataUtil20.DataInfo> infos, ArrayList<ArrayList<MapDataUtil20.DataInfo>> lists) {
                for (int i = 0; first && i < infos.size(); i++) {
                    if (infos.get(i).dataKeys.equals(zoneKey)) {
                        dataInfoList.clear();
                        dataInfoList.addAll(lists.get(i));
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onRecvData(ArrayList<MapDataUtil20.DataInfo> infos, Object result) {
                show((ArrayList<MapData>) result, first);
            }

            @Override
            public void onRecvEnd(ArrayList<String> leftOut, int loaded) {
            }
        }, dir, URLUtil.rootURL + "appMap_getMapData?", zoneName, keys);
    }

    private void show(ArrayList<MapData> datas, boolean first) {
        if (first) {
            lMap.showProgressAsync(false);
            if (datas.isEmpty()) {
                return;
            }
            fit(datas);
        }
        for (MapData data : datas) {
            if (data.dataKeys.equals(zoneKey) && first) {
                zonePolygons = toPolygons(data);
            } else {
                floorPolygons = toPolygons(data);
                floorKey = data.dataKeys;
            }
        }
        ArrayList<MapPolygon> all = new ArrayList<MapPolygon>(zonePolygons);
        all.addAll(floorPolygons);
        lMap.refreshMapPolygonsAsync(all);
        if (first) {
            listener.onLoadMapFristEnd(initInfos);
            listener.onLoadMapEnd();
        }
        if (floorKey != null) {
            listener.onDataKeysChangeEnd(floorKey);
        }
    }

    /**
     * Sets the map region to the loaded outlines' bounds (origin at its top-left) and works out
     * the scale and centre that show all of it in the view (the screen, before layout).
     */
    private void fit(ArrayList<MapData> datas) {
        double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (MapData data : datas) {
            for (MapData.SingleData s : data.polygonDatas) {
                for (int i = 0; i + 1 < s.pointData.length; i += 2) {
                    r[0] = Math.min(r[0], s.pointData[i]);
                    r[1] = Math.min(r[1], s.pointData[i + 1]);
                    r[2] = Math.max(r[2], s.pointData[i]);
                    r[3] = Math.max(r[3], s.pointData[i + 1]);
                }
            }
        }
        MapController.MapInitStruct init = lMap.createDefaultInitStruct();
        init.mapRegion = r;
        init.mapMoveBound = r;
        lMap.initMapView(init);
        float[] w = new float[4];
        lMap.getMapCalculator().transformMapToWorld2f(r, w);
        int width = floorMapView.getWidth() > 0 ? floorMapView.getWidth() : floorMapView.getResources().getDisplayMetrics().widthPixels;
        int height = floorMapView.getHeight() > 0 ? floorMapView.getHeight() : floorMapView.getResources().getDisplayMetrics().heightPixels;
        initInfos = new InitInfos();
        initInfos.scale = Math.min(width / Math.abs(w[2] - w[0]), height / Math.abs(w[3] - w[1]));
        initInfos.centerWorld = new float[]{(w[0] + w[2]) / 2, (w[1] + w[3]) / 2};
    }

    private ArrayList<MapPolygon> toPolygons(MapData data) {
        ArrayList<MapPolygon> polygons = new ArrayList<MapPolygon>();
        for (MapData.SingleData s : data.polygonDatas) {
            MapPolygon polygon = new MapPolygon(s.pointData, lMap.getMapCalculator(),
                    s.color.order(ByteOrder.nativeOrder()).getInt(0), Color.GRAY);
            CarBerthData berth = new CarBerthData();
            berth.id = String.valueOf(s.other.order(ByteOrder.LITTLE_ENDIAN).getLong(0));
            berth.name = new String(s.name.array(), Charset.forName("UTF-8"));
            polygon.obj = berth;
            if (clickable) {
                polygon.setOnClickListener(s.other.getInt(8) == 0 ? modelListener : berthListener,
                        Color.argb(150, 0, 240, 20), Color.GRAY);
            }
            polygons.add(polygon);
        }
        return polygons;
    }

    public ArrayList<MapMarker> getMarkers() {
        return markers;
    }

    public List<MapMarker> getbubbleMakers() {
        return bubbleMakers;
    }

    public void refreshMarkers() {
        lMap.refreshMapMarkersAsync(markers);
    }

    public void clearMakers() {
        markers.clear();
        bubbleMakers.clear();
    }

    /**
     * The floors of the zone, in the server's order.
     */
    public List<MapDataUtil20.DataInfo> getDataInfoList() {
        return dataInfoList;
    }

    /**
     * The floor of the given data key or of its last part (a position's key, "100010"), or null.
     */
    public MapDataUtil20.DataInfo getFloorInfo(String dataKeys) {
        for (MapDataUtil20.DataInfo info : dataInfoList) {
            if (info.dataKeys.equals(dataKeys) || info.dataKeys.endsWith("," + dataKeys)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The floor an object id belongs to: ids start with their floor's code, the last part of its
     * data key ("ALL,1000,100010" holds ids "100010..."). Unknown ids give the current floor.
     */
    public MapDataUtil20.DataInfo stringToFloorInfo(String id) {
        for (MapDataUtil20.DataInfo info : dataInfoList) {
            if (id.startsWith(info.dataKeys.substring(info.dataKeys.lastIndexOf(',') + 1))) {
                return info;
            }
        }
        return getFloorInfo(floorKey);
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public void addScalaListener(MapController.OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }
}
