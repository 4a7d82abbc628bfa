package com.zalmevex.zutils;

import android.app.Activity;

import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.mapview.views.FloorMapView2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Stand-in for the maker's route guide: loads the map data of the start and end data keys
 * (MapDataUtil20 at URLUtil.rootURL + "appMap_getMapData?", name = the zone id), joins their "roads"
 * polylines into a graph (equal points join, edges weigh their length in metres) and finds the
 * shortest path (Dijkstra) between the road points nearest the start and the end. The route start -
 * path - end becomes a MapLine in the floor view's FloorItemsManager; with no roads it is the straight
 * segment. The listener then hears onGuidEndSelected and onSearchRoadEnd(found).
 */
public class CarParkGuidUtil {
    public interface GuidRoadListener {
        void onGuidEndSelected();

        void onSearchRoadEnd(boolean success);
    }

    private final Activity activity;
    private final GuidRoadListener listener;
    private final FloorMapView2 floorMapView;
    private final String zoneid;

    public CarParkGuidUtil(Activity activity, GuidRoadListener listener, FloorMapView2 floorMapView, String zoneid) {
        this.activity = activity;
        this.listener = listener;
        this.floorMapView = floorMapView;
        this.zoneid = zoneid;
    }

    public void startSearchRoad(String startKey, final double[] start, String endKey, final double[] end) {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(startKey);
        if (!endKey.equals(startKey)) {
            keys.add(endKey);
        }
        MapDataUtil20.asyncGetMapData(new MapDataUtil20.OnRecvDataLitener() {
            @Override
            public void asyncStringMessage(String message) {
            }

            @Override
            public void asyncProgress(float percent) {
            }

            @Override
            public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> infos, ArrayList<MapData> datas) {
                return route(datas, start, end);
            }

            @Override
            public void onRecvList(ArrayList<MapDataUtil20.DataInfo> infos, ArrayList<ArrayList<MapDataUtil20.DataInfo>> lists) {
            }

            @Override
            public void onRecvData(ArrayList<MapDataUtil20.DataInfo> infos, Object result) {
                if (result != null) {
                    double[] r = (double[]) result;
                    float[] w = new float[r.length];
                    floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(r, w);
                    floorMapView.getFloorItemManager().getLines().add(new MapLine(w, 0xFF2D8CF0,
                            5 * activity.getResources().getDisplayMetrics().density));
                    listener.onGuidEndSelected();
                }
                listener.onSearchRoadEnd(result != null);
            }

            @Override
            public void onRecvEnd(ArrayList<String> leftOut, int loaded) {
            }
        }, activity.getCacheDir().getPath(), URLUtil.rootURL + "appMap_getMapData?", zoneid, keys);
    }

    /** Lon/lat pairs start, path..., end; null when the road graph does not join the two. */
    static double[] route(ArrayList<MapData> datas, double[] s, double[] e) {
        ArrayList<double[]> pts = new ArrayList<double[]>();
        ArrayList<ArrayList<Integer>> adj = new ArrayList<ArrayList<Integer>>();
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for (MapData d : datas) {
            for (double[] line : d.lineDatas) {
                int prev = -1;
                for (int i = 0; i + 1 < line.length; i += 2) {
                    Integer id = ids.get(line[i] + "," + line[i + 1]);
                    if (id == null) {
                        id = pts.size();
                        ids.put(line[i] + "," + line[i + 1], id);
                        pts.add(new double[]{line[i], line[i + 1]});
                        adj.add(new ArrayList<Integer>());
                    }
                    if (prev >= 0 && prev != id) {
                        adj.get(prev).add(id);
                        adj.get(id).add(prev);
                    }
                    prev = id;
                }
            }
        }
        if (pts.isEmpty()) {
            return new double[]{s[0], s[1], e[0], e[1]};
        }
        int n = pts.size(), a = nearest(pts, s), b = nearest(pts, e);
        double[] dist = new double[n];
        int[] from = new int[n];
        boolean[] done = new boolean[n];
        Arrays.fill(dist, Double.MAX_VALUE);
        Arrays.fill(from, -1);
        dist[a] = 0;
        for (int u = a; u >= 0 && u != b; ) {
            done[u] = true;
            for (int v : adj.get(u)) {
                double d = dist[u] + metres(pts.get(u), pts.get(v));
                if (d < dist[v]) {
                    dist[v] = d;
                    from[v] = u;
                }
            }
            u = -1;
            for (int i = 0; i < n; i++) {
                if (!done[i] && dist[i] < Double.MAX_VALUE && (u < 0 || dist[i] < dist[u])) {
                    u = i;
                }
            }
        }
        if (dist[b] == Double.MAX_VALUE) {
            return null;
        }
        LinkedList<double[]> path = new LinkedList<double[]>();
        for (int v = b; v >= 0; v = from[v]) {
            path.addFirst(pts.get(v));
        }
        path.addFirst(s);
        path.addLast(e);
        double[] r = new double[path.size() * 2];
        for (int i = 0; i < path.size(); i++) {
            r[2 * i] = path.get(i)[0];
            r[2 * i + 1] = path.get(i)[1];
        }
        return r;
    }

    private static int nearest(ArrayList<double[]> pts, double[] p) {
        int best = 0;
        for (int i = 1; i < pts.size(); i++) {
            if (metres(pts.get(i), p) < metres(pts.get(best), p)) {
                best = i;
            }
        }
        return best;
    }

    private static double metres(double[] p, double[] q) {
        double dx = (q[0] - p[0]) * 111320 * Math.cos(Math.toRadians(p[1])), dy = (q[1] - p[1]) * 110540;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
