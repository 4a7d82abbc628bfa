package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The energy and monitoring platform (base_url_4 app/*) over energy.json: theme menus, point categories and
 * their columns, points (meters, cameras...) and the meters' daily readings ("daily": today first, then each day
 * before). Every request carries "secret": Base64 of DES/ECB/PKCS5 (key: the first 8 bytes of "key") of
 * {content: MD5(data + key + userid), timestamp, userid}, data being the named form fields joined in order.
 */
public class EnergyApi implements CampusServer.Area {
    private CampusServer s;
    private JSONObject data;

    @Override
    public void register(CampusServer server) {
        s = server;
        data = s.data("energy");
        route("mapMenu_loadMenu", r -> MapApi.ok("data", data.getJSONArray("menus")));
        route("point_list", r -> {
            JSONArray out = new JSONArray();
            String floor = r.p("floorid", "");
            for (JSONObject p : points(r.p("mid", ""))) {
                if (floor.endsWith("00") ? p.getString("floorid").startsWith(floor.substring(0, floor.length() - 2))
                        : p.getString("floorid").equals(floor)) {
                    out.add(point(p, "pointid", "name", "icon", "coordinate"));
                }
            }
            return MapApi.ok("data", out);
        }, "floorid", "mid");
        route("point_detial", this::pointDetail, "id");
        route("clumnDefine_loadByCid", r -> {
            JSONObject c = category(r.i("id", -1));
            return c == null ? UserApi.status("false") : MapApi.ok("data", c.getJSONArray("columns"));
        }, "id");
        route("pointCategory_loadByMenuid", r -> {
            JSONArray out = new JSONArray();
            List<Integer> mids = mids(r.p("mid", ""));
            for (Object o : data.getJSONArray("categories")) {
                JSONObject c = (JSONObject) o;
                if (mids.contains(c.getInteger("mid"))) {
                    out.add(new JSONObject().fluentPut("categoryid", c.get("categoryid")).fluentPut("name", c.get("name"))
                            .fluentPut("icon", c.get("icon")));
                }
            }
            return MapApi.ok("data", out);
        }, "mid");
        route("location_loadPoint", r -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject p : points(r.p("mid", ""))) {
                if (p.getString("floorid").startsWith(r.p("zoneid", "-"))) {
                    JSONObject b = MapApi.places.get(p.getString("building"));
                    groups.computeIfAbsent(b.getString("id"), k -> new JSONObject().fluentPut("id", b.getLongValue("id"))
                            .fluentPut("name", b.get("name")).fluentPut("child", new JSONArray())).getJSONArray("child")
                            .add(point(p, "pointid", "name", "icon", "coordinate", "floorid", "ip", "nvr"));
                }
            }
            return MapApi.ok("data", new ArrayList<>(groups.values()));
        }, "mid", "zoneid");
        route("energy_meterDetail", r -> {
            JSONObject m = meter(r.p("id"));
            if (m == null) {
                return UserApi.status("false");
            }
            JSONObject b = MapApi.places.get(m.getString("building"));
            return MapApi.ok("name", m.get("name")).fluentPut("buildName", b.get("name"))
                    .fluentPut("monitorTime", new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date()))
                    .fluentPut("meterstatus", m.get("meterstatus"))
                    .fluentPut("address", b.get("name") + " " + MapApi.floor(m.getString("floorid")) + "F")
                    .fluentPut("metertypeName", type(m).get("name")).fluentPut("metertype", m.get("metertype"))
                    .fluentPut("rate", m.getString("rate")).fluentPut("ip", m.get("ip")).fluentPut("getInterval", m.get("getInterval"));
        }, "id");
        route("energy_meterStatistics", r -> {
            JSONObject m = meter(r.p("id"));
            return m == null ? UserApi.status("false") : days(r, m.getString("building"), "", m.getString("metertype"),
                    m.getString("pointid"), r.i("pageSize", data.getIntValue("pageSize")));
        }, "flishTime", "id", "page", "pageSize", "startTime");
        route("energy_bulidStatistics", r -> days(r, building(r), "," + r.p("floorids", "") + ",", r.p("metertype", ""),
                null, data.getIntValue("pageSize")), "buildid", "flishTime", "floorids", "metertype", "page", "startTime");
        route("energy_bulidStatisticsDetail", r -> {
            JSONArray out = new JSONArray();
            LocalDate day = LocalDate.parse(r.p("datetime", ""));
            for (JSONObject m : meters(building(r), "," + r.p("floorid", "") + ",", r.p("metertype", ""), null)) {
                double v = reading(m, day);
                if (!Double.isNaN(v)) {
                    out.add(new JSONObject().fluentPut("name", m.get("name")).fluentPut("value", fmt(v))
                            .fluentPut("unit", type(m).get("unit")).fluentPut("totalPrice", fmt(v * m.getDoubleValue("rate"))));
                }
            }
            return MapApi.ok("data", out);
        }, "buildid", "datetime", "floorid", "metertype");
        route("energy_bulidTotalStatistics", this::total, "buildid");
        List<String> icons = new ArrayList<>();
        for (Object o : data.getJSONArray("menus")) {
            icons.add(((JSONObject) o).getString("appIcon"));
            for (Object c : children(o)) {
                icons.add(((JSONObject) c).getString("appIcon"));
            }
        }
        for (Object o : data.getJSONArray("categories")) {
            icons.add(((JSONObject) o).getString("icon"));
        }
        MapApi.icons(s, "base4", icons);
    }

    /** Serves app/name when the secret holds MD5 of these fields' values for a known user; else a failure. */
    private void route(String name, CampusServer.Handler h, String... fields) {
        s.route("/base4/app/" + name, r -> {
            StringBuilder d = new StringBuilder();
            for (String f : fields) {
                d.append(r.p(f, ""));
            }
            String key = data.getString("key"), user = null, content = null;
            try {
                JSONObject o = JSON.parseObject(decrypt(r.p("secret", "")));
                user = o.getString("userid");
                content = o.getString("content");
            } catch (Exception e) {
                // not a secret of this key: refused below
            }
            if (user != null && s.user(user) != null && UserApi.md5(d + key + user).equals(content)) {
                return h.handle(r);
            }
            return new JSONObject().fluentPut("status", name.equals("energy_bulidTotalStatistics") ? (Object) false
                    : "false").fluentPut("errorContent", "身份校验失败");
        });
    }

    /** The menu id and the ids of its child menus. */
    private List<Integer> mids(String mid) {
        List<Integer> out = new ArrayList<>();
        for (Object o : data.getJSONArray("menus")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("mid").equals(mid)) {
                out.add(m.getInteger("mid"));
                for (Object c : children(m)) {
                    out.add(((JSONObject) c).getInteger("mid"));
                }
            }
            for (Object c : children(m)) {
                if (((JSONObject) c).getString("mid").equals(mid)) {
                    out.add(((JSONObject) c).getInteger("mid"));
                }
            }
        }
        return out;
    }

    private static JSONArray children(Object menu) {
        JSONArray c = ((JSONObject) menu).getJSONArray("childMenu");
        return c == null ? new JSONArray() : c;
    }

    private JSONObject category(int id) {
        for (Object o : data.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("categoryid") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The points of the categories of a menu (and its child menus). */
    private List<JSONObject> points(String mid) {
        List<Integer> mids = mids(mid);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("points")) {
            if (mids.contains(category(((JSONObject) o).getIntValue("categoryid")).getInteger("mid"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Some fields of a point, its icon being its category's and its coordinate "[lon,lat]". */
    private JSONObject point(JSONObject p, String... fields) {
        JSONObject o = new JSONObject();
        JSONArray ll = p.getJSONArray("lonlat");
        for (String f : fields) {
            o.put(f, f.equals("icon") ? category(p.getIntValue("categoryid")).get("icon")
                    : f.equals("coordinate") ? "[" + ll.get(0) + "," + ll.get(1) + "]" : p.get(f));
        }
        return o;
    }

    /** A point's own fields (its category's columns among them); editing is for staff (usertype 2). */
    private Object pointDetail(CampusServer.Req r) throws Exception {
        for (Object o : data.getJSONArray("points")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("pointid").equals(r.p("id"))) {
                JSONObject out = (JSONObject) p.clone();
                out.keySet().removeAll(Arrays.asList("lonlat", "building", "daily"));
                String user = JSON.parseObject(decrypt(r.p("secret", ""))).getString("userid");
                int staff = "2".equals(s.user(user).getString("usertype")) ? 1 : 0;
                return out.fluentPutAll(point(p, "coordinate")).fluentPut("status", "true").fluentPut("images", new JSONArray())
                        .fluentPut("editPermissiont", staff).fluentPut("deletePermission", staff);
            }
        }
        return UserApi.status("false");
    }

    /** The secret's JSON; a '+' of a Base64 sent unencoded in a query string arrives as a space. */
    private String decrypt(String secret) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(data.getString("key").getBytes(StandardCharsets.UTF_8))));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(secret.replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    private JSONObject meter(String id) {
        for (Object o : data.getJSONArray("points")) {
            if (((JSONObject) o).getString("pointid").equals(id) && ((JSONObject) o).containsKey("daily")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject type(JSONObject meter) {
        return data.getJSONObject("meterTypes").getJSONObject(meter.getString("metertype"));
    }

    /** The id of the building that the buildid (a building's or a room's place id) lies in. */
    private static String building(CampusServer.Req r) {
        JSONObject b = MapApi.building(r.p("buildid", ""));
        return b == null ? "-" : b.getString("id");
    }

    /** Meters of a building, on the floors of ",f1,f2," (all when empty), of a type, or the one meter id. */
    private List<JSONObject> meters(String building, String floors, String type, String id) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("points")) {
            JSONObject m = (JSONObject) o;
            if (m.containsKey("daily") && m.getString("building").equals(building) && (id == null
                    ? (type.isEmpty() || m.getString("metertype").equals(type))
                    && (floors.isEmpty() || floors.contains("," + m.getString("floorid") + ","))
                    : m.getString("pointid").equals(id))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The reading of a day, NaN when the meter has none. */
    private static double reading(JSONObject meter, LocalDate day) {
        long back = ChronoUnit.DAYS.between(day, LocalDate.now());
        JSONArray daily = meter.getJSONArray("daily");
        return back < 0 || back >= daily.size() ? Double.NaN : daily.getDoubleValue((int) back);
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    /** TotalBeen: per day from startTime to flishTime the sum over the meters, one page of them. */
    private Object days(CampusServer.Req r, String building, String floors, String type, String id, int size) {
        LocalDate from = LocalDate.parse(r.p("startTime", "")), to = LocalDate.parse(r.p("flishTime", ""));
        List<JSONObject> meters = meters(building, floors, type, id), rows = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double v = 0, price = 0;
            boolean any = false;
            for (JSONObject m : meters) {
                double x = reading(m, d);
                if (!Double.isNaN(x)) {
                    any = true;
                    v += x;
                    price += x * m.getDoubleValue("rate");
                }
            }
            if (any) {
                rows.add(new JSONObject().fluentPut("datetime", d.toString()).fluentPut("value", fmt(v))
                        .fluentPut("totalPrice", fmt(price)));
            }
        }
        int page = r.i("page", 1);
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        JSONObject t = data.getJSONObject("meterTypes").getJSONObject(type);
        return MapApi.ok("unit", t == null ? "" : t.get("unit")).fluentPut("currentPage", "" + page)
                .fluentPut("totalPage", "" + (rows.size() + size - 1) / size).fluentPut("data", out);
    }

    /** TotalEnergyBeen: electricity and water of a building today, yesterday, this month and this year. */
    private Object total(CampusServer.Req r) {
        String b = building(r);
        List<JSONObject> meters = meters(b, "", "", null);
        if (meters.isEmpty()) {
            return new JSONObject().fluentPut("status", false).fluentPut("errorContent", "当前建筑暂无能耗设备");
        }
        LocalDate today = LocalDate.now();
        JSONObject o = new JSONObject().fluentPut("status", true).fluentPut("electricunit",
                data.getJSONObject("meterTypes").getJSONObject("50107").get("unit"))
                .fluentPut("waterunit", data.getJSONObject("meterTypes").getJSONObject("50205").get("unit"));
        String[] names = {"today", "yesterday", "month", "year"};
        LocalDate[] starts = {today, today.minusDays(1), today.withDayOfMonth(1), today.withDayOfYear(1)};
        for (int k = 0; k < names.length; k++) {
            double[] sum = new double[2];
            for (LocalDate d = starts[k]; !d.isAfter(k == 1 ? starts[1] : today); d = d.plusDays(1)) {
                for (JSONObject m : meters) {
                    double x = reading(m, d);
                    String t = m.getString("metertype");
                    if (!Double.isNaN(x) && (t.equals("50107") || t.equals("50205"))) {
                        sum[t.equals("50107") ? 0 : 1] += x;
                    }
                }
            }
            o.put(names[k], new JSONArray().fluentAdd(new JSONObject().fluentPut("electricValue", fmt(sum[0]))
                    .fluentPut("waterValue", fmt(sum[1]))));
        }
        return o;
    }
}
