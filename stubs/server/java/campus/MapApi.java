package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The map platform (map root, /map/) over map.json: the map data that MapDataUtil20 parses, background tiles,
 * POI categories, search and departments. A place (building or room) id is floor key (zone + "1F" as "10",
 * "2F" as "11"...) + building (2 digits) + room (2 digits), e.g. 1000110201 = zone 1000, 2F, building 02,
 * room 01; a building is room 00 on 1F (1000100200). 2D map data carries "1" + the id without its zone (the
 * app puts the zone back), 3D map data the id itself.
 */
public class MapApi implements CampusServer.Area {
    /** Every building and room by id, each with rect [minLon, minLat, maxLon, maxLat] and floor. */
    static final Map<String, JSONObject> places = new LinkedHashMap<>();
    private JSONObject map;

    @Override
    public void register(CampusServer s) {
        map = s.data("map");
        index();
        s.route("/map/appMap_getMapData", this::mapData);
        s.route("/map/map3D_getCategoryAndPoints", this::categories);
        s.route("/map/map3D_getTransparentPolygonById", r -> {
            JSONObject p = places.get(r.p("gid", ""));
            return p == null ? UserApi.status("false") : ok("gid", p.getString("id")).fluentPut("name",
                    p.getString("name")).fluentPut("content", p.containsKey("content") ? p.getString("content")
                    : p.getString("category") + ": " + p.getString("utilities"));
        });
        s.route("/map/map_search", this::search);
        s.route("/map/map_getParentDepartments", r -> {
            JSONArray out = new JSONArray();
            for (Object o : map.getJSONArray("depts")) {
                JSONObject d = (JSONObject) o;
                out.add(new JSONObject().fluentPut("pid", d.get("pid")).fluentPut("parentDeptname", d.get("name"))
                        .fluentPut("icon", d.get("icon")).fluentPut("searchIcon", d.get("searchIcon")));
            }
            return zone(r) ? ok("data", out) : UserApi.status("false");
        });
        s.route("/map/map_getDepartmentsByPid", r -> {
            JSONArray out = new JSONArray();
            for (Object o : map.getJSONArray("depts")) {
                if (((JSONObject) o).getString("pid").equals(r.p("oid"))) {
                    for (Object c : ((JSONObject) o).getJSONArray("children")) {
                        out.add(new JSONObject().fluentPut("organizationid", ((JSONObject) c).get("organizationid"))
                                .fluentPut("name", ((JSONObject) c).get("name")));
                    }
                }
            }
            return ok("depts", out);
        });
        s.route("/map/map_getDepartmentById", r -> {
            for (JSONObject d : orgs()) {
                if (d.getString("organizationid").equals(r.p("oid"))) {
                    return d;
                }
            }
            return UserApi.status("false");
        });
        s.route("/map/map3D_getDepartments", r -> zone(r) ? ok("data", orgs()) : UserApi.status("false"));
        tiles(s);
        List<String> icons = new ArrayList<>();
        for (Object o : map.getJSONArray("categories")) {
            icons.add(((JSONObject) o).getString("icon"));
        }
        for (Object o : map.getJSONArray("depts")) {
            icons.add(((JSONObject) o).getString("icon"));
            icons.add(((JSONObject) o).getString("searchIcon"));
        }
        icons(s, "map", icons);
    }

    /** Rooms split their building's rectangle into equal strips, one per room of that floor. */
    private void index() {
        for (Object o : map.getJSONArray("buildings")) {
            places.put(((JSONObject) o).getString("id"), ((JSONObject) o).fluentPut("floor", 1));
        }
        Map<String, List<JSONObject>> strips = new LinkedHashMap<>();
        for (Object o : map.getJSONArray("rooms")) {
            strips.computeIfAbsent(((JSONObject) o).getString("id").substring(0, 8), k -> new ArrayList<>())
                    .add((JSONObject) o);
        }
        for (List<JSONObject> rooms : strips.values()) {
            for (int i = 0; i < rooms.size(); i++) {
                JSONObject room = rooms.get(i), b = building(room.getString("id"));
                JSONArray br = b.getJSONArray("rect");
                double w = (br.getDoubleValue(2) - br.getDoubleValue(0)) / rooms.size();
                double h = br.getDoubleValue(3) - br.getDoubleValue(1), x = br.getDoubleValue(0) + i * w;
                room.put("rect", new JSONArray().fluentAdd(round(x + w * .05)).fluentAdd(round(br.getDoubleValue(1)
                        + h * .1)).fluentAdd(round(x + w * .95)).fluentAdd(round(br.getDoubleValue(3) - h * .1)));
                room.put("floor", floor(room.getString("id")));
                room.put("building", b.getString("id"));
                places.put(room.getString("id"), room);
            }
        }
    }

    static int floor(String id) {
        return Integer.parseInt(id.substring(4, 6)) - 9;
    }

    static String floorKey(String zone, int floor) {
        return zone + (9 + floor);
    }

    /** The building that a place id lies in, or null. */
    static JSONObject building(String id) {
        return id == null || id.length() < 8 ? null : places.get(id.substring(0, 4) + "10" + id.substring(6, 8) + "00");
    }

    static double round(double d) {
        return Math.round(d * 1e6) / 1e6;
    }

    static double[] center(JSONObject place) {
        JSONArray r = place.getJSONArray("rect");
        return new double[]{round((r.getDoubleValue(0) + r.getDoubleValue(2)) / 2),
                round((r.getDoubleValue(1) + r.getDoubleValue(3)) / 2)};
    }

    static double[] lonlat(JSONArray a) {
        return new double[]{a.getDoubleValue(0), a.getDoubleValue(1)};
    }

    /** Great-circle distance in metres between two [lon, lat]. */
    static double metres(double[] a, double[] b) {
        double f1 = Math.toRadians(a[1]), f2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
                + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static JSONObject ok(String key, Object value) {
        return UserApi.status("true").fluentPut(key, value);
    }

    /** An absolute address on this server under one of its roots ("base_3", "map"...). */
    static String url(String root, String path) {
        return "http://localhost:" + CampusServer.PORT + "/" + root + "/" + path;
    }

    private boolean zone(CampusServer.Req r) {
        return map.getJSONObject("zones").containsKey(r.p("zoneid", ""));
    }

    /** MapDataUtil20's answer for "ALL,zone" (floors, buildings, roads), "ALL,zone,floorKey" or "ALL,zone,3D". */
    private Object mapData(CampusServer.Req r) {
        String[] k = r.p("dataKeys", "").split(",");
        String zone = k.length > 1 ? k[1] : "";
        int top = 0;
        for (Object o : map.getJSONArray("buildings")) {
            top = Math.max(top, ((JSONObject) o).getIntValue("floors"));
        }
        boolean is3d = k.length > 2 && k[2].equals("3D");
        int floor = k.length > 2 && !is3d && k[2].matches("\\d{6}") ? floor(k[2]) : 0;
        if (!map.getJSONObject("zones").containsKey(zone) || k.length > 2 && !is3d
                && (floor < 1 || floor > top || !k[2].equals(floorKey(zone, floor)))) {
            return null;
        }
        JSONArray polygons = new JSONArray(), list = new JSONArray();
        for (JSONObject p : places.values()) {
            String id = p.getString("id");
            boolean isBuilding = id.endsWith("00");
            if (isBuilding ? p.getIntValue("floors") >= floor : floor > 0 && p.getIntValue("floor") == floor) {
                JSONArray rect = p.getJSONArray("rect"), points = new JSONArray();
                for (int[] c : new int[][]{{0, 1}, {2, 1}, {2, 3}, {0, 3}}) {
                    points.add(new JSONArray().fluentAdd(rect.get(c[0])).fluentAdd(rect.get(c[1])));
                }
                polygons.add(new JSONObject().fluentPut("id", Long.parseLong(is3d ? id : "1" + id.substring(4)))
                        .fluentPut("name", p.getString("name")).fluentPut("type", isBuilding ? 0 : 1)
                        .fluentPut("color", isBuilding ? "#C0D8D8D8" : "#C0FFE4B5").fluentPut("points", points));
            }
        }
        for (int n = 1; k.length == 2 && n <= top; n++) {
            list.add(new JSONObject().fluentPut("name", n + "F").fluentPut("dataKeys", "ALL," + zone + "," + floorKey(zone, n)));
        }
        return new JSONObject().fluentPut("name", floor > 0 ? floor + "F" : is3d ? "3D" : map.getJSONObject("zones")
                .getString(zone)).fluentPut("list", list).fluentPut("polygons", polygons)
                .fluentPut("roads", floor > 1 ? new JSONArray() : map.getJSONArray("roads"));
    }

    private Object categories(CampusServer.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : map.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            JSONArray geometry = new JSONArray();
            for (Object p : c.getJSONArray("points")) {
                JSONObject g = (JSONObject) ((JSONObject) p).clone();
                g.put("coordinate", g.remove("lonlat").toString());
                g.put("icon", c.getString("icon"));
                geometry.add(g);
            }
            out.add(new JSONObject().fluentPut("name", c.get("name")).fluentPut("categoryid", c.get("categoryid"))
                    .fluentPut("icon", c.get("icon")).fluentPut("geometry", geometry));
        }
        return zone(r) ? ok("points", out) : UserApi.status("false");
    }

    /** Places (rooms only on the 2D zone), points and departments whose name or category holds the keywords. */
    private Object search(CampusServer.Req r) {
        String kw = r.p("keywords", "").trim().toLowerCase();
        JSONArray out = new JSONArray();
        if (!zone(r)) {
            return UserApi.status("false");
        }
        for (JSONObject p : places.values()) {
            boolean room = !p.getString("id").endsWith("00");
            if ((!room || r.p("zoneid").equals("1000")) && hit(kw, p.getString("name"), p.getString("category"))) {
                out.add(result(p.getString("id"), p.getString("name"), center(p), p.containsKey("content")
                        ? p.getString("content") : p.getString("utilities"), "Polygon",
                        room ? places.get(p.getString("building")).getString("name") : ""));
            }
        }
        for (Object o : map.getJSONArray("categories")) {
            for (Object q : ((JSONObject) o).getJSONArray("points")) {
                JSONObject p = (JSONObject) q;
                if (hit(kw, p.getString("name"), ((JSONObject) o).getString("name"))) {
                    out.add(result(p.getString("pointid"), p.getString("name"), lonlat(p.getJSONArray("lonlat")),
                            p.getString("content"), "Point", ((JSONObject) o).getString("name")));
                }
            }
        }
        for (JSONObject d : orgs()) {
            if (hit(kw, d.getString("name"), d.getString("parentName"))) {
                JSONArray c = JSONArray.parseArray(d.getString("coordinate"));
                out.add(result(d.getString("gid"), d.getString("name"), lonlat(c), d.getString("content"), "Dept",
                        d.getString("parentName")));
            }
        }
        return ok("result", out);
    }

    private static boolean hit(String kw, String... texts) {
        for (String t : texts) {
            if (!kw.isEmpty() && t != null && t.toLowerCase().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject result(String gid, String name, double[] at, String content, String type, String parent) {
        return new JSONObject().fluentPut("gid", gid).fluentPut("name", name).fluentPut("coordinate", "[" + at[0]
                + "," + at[1] + "]").fluentPut("content", content).fluentPut("type", type).fluentPut("parentName", parent);
    }

    /** Every department as an OrganizationBean, placed at its building. */
    private List<JSONObject> orgs() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : map.getJSONArray("depts")) {
            for (Object c : ((JSONObject) o).getJSONArray("children")) {
                JSONObject d = (JSONObject) c, b = places.get(d.getString("building"));
                double[] at = center(b);
                out.add(ok("organizationid", d.get("organizationid")).fluentPut("gid", b.get("id"))
                        .fluentPut("to2dPolygonid", b.get("id")).fluentPut("name", d.get("name"))
                        .fluentPut("website", d.get("website")).fluentPut("telephone", d.get("telephone"))
                        .fluentPut("address", b.get("name")).fluentPut("swfpath", "").fluentPut("content", d.get("content"))
                        .fluentPut("coordinate", "[" + at[0] + "," + at[1] + "]").fluentPut("images", new JSONArray())
                        .fluentPut("parentName", ((JSONObject) o).get("name")));
            }
        }
        return out;
    }

    /** Tiles data/zone/mobile/level/col/row.jpg over the tiled region: buildings and roads drawn on grass. */
    private void tiles(CampusServer s) {
        JSONObject t = map.getJSONObject("tiles");
        JSONArray reg = t.getJSONArray("region"), lv = t.getJSONArray("levels");
        int hi = lv.getIntValue(1);
        for (Object zone : t.getJSONArray("zones")) {
            for (int l = lv.getIntValue(0); l <= hi; l++) {
                double span = 256 * t.getDoubleValue("maxResolution") * Math.pow(2, hi - l);
                for (int c = 0; c <= (reg.getDoubleValue(2) - reg.getDoubleValue(0)) / span; c++) {
                    for (int w = 0; w <= (reg.getDoubleValue(3) - reg.getDoubleValue(1)) / span; w++) {
                        double x0 = reg.getDoubleValue(0) + c * span, y0 = reg.getDoubleValue(3) - w * span;
                        s.route("/map/data/" + zone + "/mobile/" + l + "/" + c + "/" + w + ".jpg",
                                r -> tile(x0, y0, span / 256));
                    }
                }
            }
        }
    }

    private byte[] tile(double x0, double y0, double px) throws IOException {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        double width = Math.max(0.00006, px * 1.5);
        for (int i = 0; i < 256; i++) {
            for (int j = 0; j < 256; j++) {
                double x = x0 + (i + .5) * px, y = y0 - (j + .5) * px;
                int rgb = 0xCDE6C7;
                for (Object o : map.getJSONArray("roads")) {
                    JSONArray road = (JSONArray) o;
                    for (int n = 1; n < road.size(); n++) {
                        if (toSegment(x, y, lonlat(road.getJSONArray(n - 1)), lonlat(road.getJSONArray(n))) < width) {
                            rgb = 0xFFFFFF;
                        }
                    }
                }
                for (Object o : map.getJSONArray("buildings")) {
                    JSONArray b = ((JSONObject) o).getJSONArray("rect");
                    if (x >= b.getDoubleValue(0) && x <= b.getDoubleValue(2) && y >= b.getDoubleValue(1) && y <= b.getDoubleValue(3)) {
                        rgb = 0xD8D8D8;
                    }
                }
                img.setRGB(i, j, rgb);
            }
        }
        return encode(img, "jpg");
    }

    private static double toSegment(double x, double y, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double t = Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy);
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** Serves each icon path under a root as a 32 px PNG in a colour of its own (from the path). */
    static void icons(CampusServer s, String root, Iterable<String> paths) {
        for (String path : paths) {
            s.route("/" + root + "/" + path, r -> {
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
                for (int i = 0; i < 32 * 32; i++) {
                    int x = i % 32, y = i / 32;
                    img.setRGB(x, y, x < 2 || y < 2 || x > 29 || y > 29 ? 0xFF404040 : 0xFF000000 | path.hashCode());
                }
                return encode(img, "png");
            });
        }
    }
}
