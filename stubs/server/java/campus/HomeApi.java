package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen over home.json: banners, new-student guide, app update, the phone book and the
 * teacher/student directories (base_url service/*), the function grid and its tap counts (base_url3),
 * the mobile-office sign-on (office_sso_url), and the web pages, pictures and downloads these name.
 */
public class HomeApi implements CampusServer.Area {
    /** Taps on each grid item (moduleid), as counted by service/access!add. */
    public static final Map<String, Integer> taps = new HashMap<>();
    private CampusServer s;

    /** An absolute address on this server for a path under base_url (photos, icons, downloads). */
    static String url(String path) {
        return "http://localhost:" + CampusServer.PORT + "/base/" + path;
    }

    @Override
    public void register(CampusServer s) {
        this.s = s;
        s.route("/base/service/info!imgpics", this::banners);
        s.route("/base/service/info!entrance", r -> state(home().getJSONArray("entrance")));
        s.route("/base/service/appVersion!update", this::update);
        for (String[] d : new String[][]{{"oph", "oph"}, {"teacherInfoInterface", "teacher"},
                {"studentInfoInterface", "student"}}) {
            final String kind = d[1];
            s.route("/base/service/" + d[0] + "!getFirstList", r -> firstList(kind, r));
            s.route("/base/service/" + d[0] + "!getSecondList", r -> secondList(kind, r));
            s.route("/base/service/" + d[0] + "!search", r -> search(kind, r));
        }
        s.route("/base3/service/module!getModuleList", this::modules);
        s.route("/base3/service/access!add", this::tap);
        s.route("/v1/sso/auth", this::sso);
        for (Map.Entry<String, Object> e : home().getJSONObject("pages").entrySet()) {
            final JSONObject page = (JSONObject) e.getValue();
            s.route("/base/" + e.getKey(), r -> page(page.getString("title"), page.getString("body")));
        }
        // the pictures the banners and the grid name
        List<String> pictures = new ArrayList<>();
        for (Object o : home().getJSONArray("banners")) {
            pictures.add(((JSONObject) o).getString("img"));
        }
        for (Object o : home().getJSONObject("modules").getJSONArray("items")) {
            pictures.add(((JSONObject) o).getString("icon"));
        }
        MapApi.icons(s, "base", pictures);
        // the packages offered for download (app versions, the office app): their description stands for the file
        for (Object o : home().getJSONArray("versions")) {
            download(((JSONObject) o).getString("downUrl"), ((JSONObject) o).toJSONString());
        }
        download(home().getJSONObject("office").getString("url1"), "office app for " + home().getJSONObject("office").getString("startup"));
    }

    /** A plain web page with this title and HTML body. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>";
    }

    private void download(String path, String content) {
        s.route("/base/" + path, r -> content.getBytes("UTF-8"));
    }

    private JSONObject home() {
        return s.data("home");
    }

    private static JSONObject state(JSONArray data) {
        JSONObject o = new JSONObject();
        o.put("state", "true");
        o.put("data", data);
        return o;
    }

    /** PicStateBean: the banners marked show, with absolute image addresses. */
    private Object banners(CampusServer.Req r) {
        JSONArray out = new JSONArray();
        for (Object o : home().getJSONArray("banners")) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            if (b.getBooleanValue("show")) {
                b.put("img", url(b.getString("img")));
                out.add(b);
            }
        }
        return state(out);
    }

    /** UpdateBean of the newest version; content lists what changed since the version the app has. */
    private Object update(CampusServer.Req r) {
        JSONArray versions = home().getJSONArray("versions");
        JSONObject newest = versions.getJSONObject(versions.size() - 1);
        StringBuilder notes = new StringBuilder();
        for (Object o : versions) {
            JSONObject v = (JSONObject) o;
            if (v.getIntValue("versionCode") > r.i("nowVersion", 0)) {
                notes.append(notes.length() > 0 ? "\n" : "").append(v.getString("content"));
            }
        }
        JSONObject o = new JSONObject();
        o.put("versionCode", newest.getString("versionCode"));
        o.put("downUrl", url(newest.getString("downUrl")));
        o.put("content", notes.length() > 0 ? notes.toString() : "已是最新版本");
        return o;
    }

    /** model.ServerBean<PicEntity>: the grid items meant for this user's type. */
    private Object modules(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", "")), o = UserApi.status(u == null ? "fail" : "success");
        JSONObject m = home().getJSONObject("modules");
        JSONArray data = new JSONArray();
        for (Object x : m.getJSONArray("items")) {
            JSONObject item = (JSONObject) ((JSONObject) x).clone();
            if (u != null && item.getString("users").contains(u.getString("usertype"))) {
                item.put("icon", url(item.getString("icon")));
                item.put("img", item.getString("icon"));
                data.add(item);
            }
        }
        o.put("update", m.getString("update"));
        o.put("data", data);
        return o;
    }

    private synchronized Object tap(CampusServer.Req r) {
        String id = r.p("moduleid", "");
        taps.put(id, taps.containsKey(id) ? taps.get(id) + 1 : 1);
        JSONObject o = UserApi.status("true");
        o.put("count", taps.get(id));
        return o;
    }

    /** OfficeAppBean: code "0" with the start data when key = MD5(time + salt) for a known user. */
    private Object sso(CampusServer.Req r) throws Exception {
        JSONObject office = home().getJSONObject("office"), o = new JSONObject();
        if (s.user(r.p("userNum", "")) == null) {
            o.put("code", "2");
        } else if (!UserApi.md5(r.p("time", "") + office.getString("salt")).equalsIgnoreCase(r.p("key", ""))) {
            o.put("code", "1");
        } else {
            o.put("code", "0");
            JSONObject d = new JSONObject();
            d.put("startup", office.getString("startup") + "?userNum=" + r.p("userNum"));
            d.put("url1", url(office.getString("url1")));
            o.put("data", d);
        }
        return o;
    }

    // ---- phone book ("oph": departments' offices and teachers), teachers, students ----

    /** Departments (for oph and teachers) or majors (for students). */
    private JSONArray units(String kind) {
        return home().getJSONArray(kind.equals("student") ? "majors" : "depts");
    }

    private static JSONObject entry(String code, String name, String photo, String tel) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        e.put("name", name);
        e.put("photo", photo);
        e.put("tel", tel);
        return e;
    }

    private static JSONObject group(String needClick, String name, String code, String kind, List<JSONObject> data) {
        JSONObject g = new JSONObject();
        g.put("need_click", needClick);
        g.put("dept_name", name);
        g.put("dept_code", code);
        g.put("click_type", kind);
        g.put("data", data);
        return g;
    }

    private static JSONObject list(List<JSONObject> groups) {
        JSONObject o = UserApi.status(groups.isEmpty() ? "false" : "true");
        o.put("data", groups);
        return o;
    }

    /** The people of one department (oph: its offices and teachers) or major. */
    private List<JSONObject> members(String kind, JSONObject unit) {
        List<JSONObject> out = new ArrayList<>();
        if (kind.equals("oph")) {
            for (Object o : unit.getJSONArray("offices")) {
                JSONObject f = (JSONObject) o;
                out.add(entry(f.getString("code"), f.getString("name"), null, f.getString("tel")));
            }
        }
        String type = kind.equals("student") ? "student" : "teacher";
        for (Object o : s.data("users").getJSONArray("users")) {
            JSONObject u = (JSONObject) o, rec = u.getJSONObject(type);
            if (rec != null && unit.getString("name").equals(rec.getString(type.equals("student") ? "major" : "department"))) {
                out.add(entry(u.getString("usercode"), CentreApi.name(u), rec.getString("photo"), u.getString("tel")));
            }
        }
        return out;
    }

    /** Groups (department types, or academies) whose children are the departments or majors. */
    private Object firstList(String kind, CampusServer.Req r) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (Object o : s.user(r.p("usercode", "")) == null ? new JSONArray() : units(kind)) {
            JSONObject unit = (JSONObject) o;
            String g = unit.getString(kind.equals("student") ? "academy" : "type");
            if (!groups.containsKey(g)) {
                groups.put(g, new ArrayList<JSONObject>());
            }
            groups.get(g).add(entry(unit.getString("code"), unit.getString("name"), null, null));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            out.add(group("01", g.getKey(), g.getKey(), kind, g.getValue()));
        }
        return list(out);
    }

    private Object secondList(String kind, CampusServer.Req r) {
        String code = r.p(kind.equals("student") ? "majorCode" : "deptTypeCode", "");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : units(kind)) {
            JSONObject unit = (JSONObject) o;
            if (unit.getString("code").equals(code)) {
                out.add(group("00", unit.getString("name"), code, kind, members(kind, unit)));
            }
        }
        return list(out);
    }

    /** The people whose name, code or phone contains the keyword, by department or major. */
    private Object search(String kind, CampusServer.Req r) {
        String key = r.p("keyword", "").toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : key.isEmpty() ? new JSONArray() : units(kind)) {
            JSONObject unit = (JSONObject) o;
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : members(kind, unit)) {
                if ((m.getString("name") + "/" + m.getString("code") + "/" + m.getString("tel")).toLowerCase().contains(key)) {
                    hits.add(m);
                }
            }
            if (!hits.isEmpty()) {
                out.add(group("00", unit.getString("name"), unit.getString("code"), kind, hits));
            }
        }
        return list(out);
    }
}
