package com.zalmevex.mapview.util.datautil;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zalmevex.mapview.cobject.MapData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Stand-in for the map library's map data loader: fetches the map data of data keys from the map
 * server, parses it into DataInfo/MapData and keeps a copy of each answer in a cache directory
 * (used when the server cannot be reached).
 *
 * Request, one per data key: GET serviceURL + "name=" + name + "&dataKeys=" + key (both URL-encoded),
 * serviceURL being e.g. URLUtil.rootURL + "appMap_getMapData?". The answer is a JSON object:
 * <pre>
 * {"name": "1F",                                            display name of the key
 *  "list": [{"name": "1F", "dataKeys": "ALL,1000,100010"}],  sub-entries, e.g. a zone's floors (optional)
 *  "polygons": [{"id": 100010001, "name": "A", "type": 0,    type 0 building outline, 1 room
 *                "color": "#80FFFFFF", "points": [[lon, lat], ...]}],                   (optional)
 *  "roads": [[[lon, lat], [lon, lat], ...], ...]}            walkable polylines (optional)
 * </pre>
 * A key whose answer fails and has no cached copy is left out. On a worker thread the listener gets
 * asyncStringMessage and asyncProgress (0-100) per key, then asyncRecvData; on the main thread
 * onRecvList (each key's DataInfo and "list" entries, sent before asyncRecvData), onRecvData with
 * asyncRecvData's result, and onRecvEnd (the keys left out, the number of keys loaded).
 */
public class MapDataUtil20 {
    public static class DataInfo {
        public String name, dataKeys;
    }

    public interface OnRecvDataLitener {
        void asyncStringMessage(String message);

        void asyncProgress(float percent);

        Object asyncRecvData(ArrayList<DataInfo> infos, ArrayList<MapData> datas);

        void onRecvList(ArrayList<DataInfo> infos, ArrayList<ArrayList<DataInfo>> lists);

        void onRecvData(ArrayList<DataInfo> infos, Object result);

        void onRecvEnd(ArrayList<String> leftOut, int loaded);
    }

    public static void asyncGetMapData(final OnRecvDataLitener l, final String dir, final String serviceURL,
                                       final String name, final ArrayList<String> dataKeys) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<DataInfo> infos = new ArrayList<DataInfo>();
                final ArrayList<ArrayList<DataInfo>> lists = new ArrayList<ArrayList<DataInfo>>();
                final ArrayList<MapData> datas = new ArrayList<MapData>();
                final ArrayList<String> out = new ArrayList<String>();
                for (int i = 0; i < dataKeys.size(); i++) {
                    String key = dataKeys.get(i);
                    l.asyncStringMessage("loading " + key);
                    try {
                        JSONObject o = load(dir, serviceURL + "name=" + URLEncoder.encode(name, "UTF-8")
                                + "&dataKeys=" + URLEncoder.encode(key, "UTF-8"), key);
                        infos.add(info(o.optString("name", key), key));
                        ArrayList<DataInfo> sub = new ArrayList<DataInfo>();
                        JSONArray a = o.optJSONArray("list");
                        for (int j = 0; a != null && j < a.length(); j++) {
                            sub.add(info(a.getJSONObject(j).optString("name"), a.getJSONObject(j).optString("dataKeys")));
                        }
                        lists.add(sub);
                        datas.add(parse(o, key));
                    } catch (Exception e) {
                        out.add(key);
                    }
                    l.asyncProgress(100f * (i + 1) / dataKeys.size());
                }
                final Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onRecvList(infos, lists);
                    }
                });
                final Object result = l.asyncRecvData(infos, datas);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onRecvData(infos, result);
                        l.onRecvEnd(out, datas.size());
                    }
                });
            }
        }.start();
    }

    private static DataInfo info(String name, String dataKeys) {
        DataInfo d = new DataInfo();
        d.name = name;
        d.dataKeys = dataKeys;
        return d;
    }

    private static MapData parse(JSONObject o, String key) throws Exception {
        MapData d = new MapData();
        d.dataKeys = key;
        JSONArray ps = o.optJSONArray("polygons");
        for (int i = 0; ps != null && i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            MapData.SingleData s = new MapData.SingleData();
            s.pointData = pairs(p.getJSONArray("points"));
            s.color = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                    .putInt(0, Color.parseColor(p.optString("color", "#00000000")));
            s.other = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(0, p.optLong("id")).putInt(8, p.optInt("type"));
            s.name = ByteBuffer.wrap(p.optString("name").getBytes("UTF-8"));
            d.polygonDatas.add(s);
        }
        JSONArray rs = o.optJSONArray("roads");
        for (int i = 0; rs != null && i < rs.length(); i++) {
            d.lineDatas.add(pairs(rs.getJSONArray(i)));
        }
        return d;
    }

    private static double[] pairs(JSONArray a) throws Exception {
        double[] r = new double[a.length() * 2];
        for (int i = 0; i < a.length(); i++) {
            r[2 * i] = a.getJSONArray(i).getDouble(0);
            r[2 * i + 1] = a.getJSONArray(i).getDouble(1);
        }
        return r;
    }

    /** The server's answer (cached under dir), else the cached copy. */
    private static JSONObject load(String dir, String url, String key) throws Exception {
        File f = dir == null ? null : new File(dir, URLEncoder.encode(key, "UTF-8") + ".json");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            byte[] body = read(c.getInputStream());
            JSONObject o = new JSONObject(new String(body, "UTF-8"));
            if (f != null) {
                f.getParentFile().mkdirs();
                FileOutputStream w = new FileOutputStream(f);
                w.write(body);
                w.close();
            }
            return o;
        } catch (IOException e) {
            if (f == null || !f.exists()) {
                throw e;
            }
            return new JSONObject(new String(read(new FileInputStream(f)), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }
}
