package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What is at a place of the map (base_url_3 service/mapBasedInfo!*, nearyby!*, localBook!list/add) and the
 * posts' details, replies and bubbles (base_url3 service/localBook!*), over place.json and MapApi's places.
 * Posts and replies that the app writes are kept in memory.
 */
public class PlaceApi implements CampusServer.Area {
    private static final List<JSONObject> posts = new ArrayList<>(), replies = new ArrayList<>();
    private static CampusServer s;
    private JSONObject data;

    @Override
    public void register(CampusServer server) {
        s = server;
        data = s.data("place");
        for (Object o : data.getJSONArray("posts")) {
            posts.add((JSONObject) ((JSONObject) o).clone());
        }
        for (Object o : data.getJSONArray("replies")) {
            replies.add((JSONObject) ((JSONObject) o).clone());
        }
        route("/base_3/service/mapBasedInfo!init", this::init);
        route("/base_3/service/mapBasedInfo!roomInfo", r -> {
            JSONObject p = MapApi.places.get(r.p("polygonid", ""));
            return p == null ? UserApi.status("false") : MapApi.ok("polygonid", p.getLongValue("id"))
                    .fluentPut("polygonname", p.get("name")).fluentPut("category", p.get("category"))
                    .fluentPut("utilities", p.get("utilities")).fluentPut("manager", p.get("manager"))
                    .fluentPut("tel", p.get("tel"));
        });
        for (String kind : new String[]{"courses", "point", "users"}) {
            route("/base_3/service/nearyby!" + kind, r -> {
                JSONObject p = MapApi.places.get(r.p("polygonid", ""));
                return p == null ? UserApi.status("false")
                        : page(nearby(kind, MapApi.center(p)), r.i("page", 1), r.i("pageSize", 5));
            });
        }
        route("/base_3/service/localBook!list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : posts(r.p("type", "dynamic"), r.p("polygonid", ""))) {
                out.add(item(p));
            }
            return page(out, r.i("page", 1), r.i("pageSize", 5));
        });
        route("/base_3/service/localBook!add", this::add);
        route("/base3/service/localBook!detail", this::detail);
        route("/base3/pages/activity.html", r -> {
            JSONObject a = post(r.p("topicid"));
            return a == null ? null : HomeApi.page(a.getString("title"), "<p>" + a.getString("content") + "</p><ul><li>地点: "
                    + MapApi.places.get(a.getString("polygonid")).get("name") + "</li><li>社团: " + a.getString("community")
                    + "</li><li>时间: " + a.getString("posttime") + "</li><li>发起人: " + name(s.user(a.getString("usercode"))) + "</li></ul>");
        });
        route("/base3/service/localBook!replyList", r -> {
            JSONObject t = post(r.p("topicid"));
            if (t == null) {
                return UserApi.status("false");
            }
            JSONObject o = page(thread(t), r.i("page", 1), r.i("pageSize", 10));
            return o.fluentPut("topicid", t.getString("id")).fluentPut("hasNext", o.getString("hasNext"));
        });
        route("/base3/service/localBook!reply", this::reply);
        route("/base3/service/localBook!getPopup", r -> {
            JSONArray out = new JSONArray();
            String key = r.p("polygonid", "-");
            for (JSONObject p : MapApi.places.values()) {
                if (p.getString("id").startsWith(key) && !posts("dynamic", p.getString("id")).isEmpty()) {
                    double[] at = MapApi.center(p);
                    out.add(new JSONObject().fluentPut("polygonid", p.get("id")).fluentPut("name", p.get("name"))
                            .fluentPut("lon", "" + at[0]).fluentPut("lat", "" + at[1]));
                }
            }
            return MapApi.ok("data", out);
        });
        List<String> icons = new ArrayList<>();
        for (Object o : data.getJSONArray("tabs")) {
            icons.add(((JSONObject) o).getString("icon"));
        }
        MapApi.icons(s, "base_3", icons);
    }

    /** Each answer is computed under one lock, since the app writes posts and replies. */
    private void route(String path, CampusServer.Handler h) {
        s.route(path, r -> {
            synchronized (posts) {
                return h.handle(r);
            }
        });
    }

    /**
     * Replies by others to this user's posts or to this user's replies, newest first, each as
     * {replyid, head, username, replytime, replycontent, orderid, topiccontent, topicid} (localBook!mydynamic).
     */
    public static List<JSONObject> repliesTo(String usercode) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (posts) {
            for (JSONObject r : replies) {
                JSONObject t = post(r.getString("topicid")), to = reply(r.getString("to"));
                if (!r.getString("usercode").equals(usercode) && (to == null ? t : to).getString("usercode").equals(usercode)) {
                    JSONObject u = s.user(r.getString("usercode"));
                    out.add(0, new JSONObject().fluentPut("replyid", r.getString("replyid")).fluentPut("head", head(u))
                            .fluentPut("username", name(u)).fluentPut("replytime", r.get("time"))
                            .fluentPut("replycontent", r.get("content")).fluentPut("orderid", r.getString("replyid"))
                            .fluentPut("topiccontent", t.get("content")).fluentPut("topicid", t.getString("id")));
                }
            }
        }
        return out;
    }

    private static JSONObject page(List<?> all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return MapApi.ok("data", out).fluentPut("hasNext", page * size < all.size() ? 1 : 0);
    }

    private static JSONObject person(JSONObject u) {
        return u.containsKey("student") ? u.getJSONObject("student") : u.getJSONObject("teacher");
    }

    static String name(JSONObject u) {
        return u == null ? "" : person(u).getString(u.containsKey("student") ? "studentname" : "teachername");
    }

    static String head(JSONObject u) {
        return u == null ? "" : MapApi.url("base", person(u).getString("photo"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Courses, facilities ("point") or located users ("users") within the radius of a place, nearest first. */
    private List<JSONObject> nearby(String kind, double[] at) {
        List<JSONObject> out = new ArrayList<>();
        if (kind.equals("courses")) {
            for (Object o : data.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o, room = MapApi.places.get(c.getString("room"));
                double[] p = MapApi.center(room);
                out.add(new JSONObject().fluentPut("classroom", room.get("name")).fluentPut("coursename", c.get("coursename"))
                        .fluentPut("time", c.get("time")).fluentPut("semaster", c.get("semaster"))
                        .fluentPut("lonlat", p[0] + "," + p[1]).fluentPut("floor", room.get("floor")));
            }
        } else if (kind.equals("point")) {
            for (Object o : s.data("map").getJSONArray("categories")) {
                for (Object q : ((JSONObject) o).getJSONArray("points")) {
                    JSONObject p = (JSONObject) q;
                    double[] ll = MapApi.lonlat(p.getJSONArray("lonlat"));
                    out.add(new JSONObject().fluentPut("pointname", p.get("name")).fluentPut("lonlat", ll[0] + "," + ll[1])
                            .fluentPut("icon", MapApi.url("map", ((JSONObject) o).getString("icon")))
                            .fluentPut("floor", MapApi.floor(p.getString("pointid"))));
                }
            }
        } else {
            Map<String, String> where = new HashMap<>();
            for (Map.Entry<String, Object> e : data.getJSONObject("positions").entrySet()) {
                where.put(e.getKey(), (String) e.getValue());
            }
            where.putAll(new HashMap<>(UserApi.locations));
            for (Map.Entry<String, String> e : where.entrySet()) {
                JSONObject u = s.user(e.getKey());
                if (u != null) {
                    String g = person(u).getString("gender");
                    out.add(new JSONObject().fluentPut("userid", e.getKey()).fluentPut("username", name(u))
                            .fluentPut("gender", "M".equals(g) ? 1 : "F".equals(g) ? 2 : 3)
                            .fluentPut("lonlat", e.getValue().split("@")[0]));
                }
            }
        }
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject o : out) {
            String[] ll = o.getString("lonlat").split(",");
            double d = MapApi.metres(at, new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
            if (d <= data.getDoubleValue("radius")) {
                near.add(o.fluentPut("distance", Math.round(d)));
            }
        }
        near.sort(Comparator.comparingLong(o -> o.getLongValue("distance")));
        return near;
    }

    private Object init(CampusServer.Req r) {
        JSONObject p = MapApi.places.get(r.p("polygonid", ""));
        if (p == null) {
            return UserApi.status("false");
        }
        int size = r.i("pageSize", 3);
        JSONArray tabs = new JSONArray();
        for (Object o : data.getJSONArray("tabs")) {
            String en = ((JSONObject) o).getString("enname");
            JSONObject tab = new JSONObject().fluentPut("display", 1).fluentPut("enname", en)
                    .fluentPut("name", ((JSONObject) o).get("name"))
                    .fluentPut("icon", MapApi.url("base_3", ((JSONObject) o).getString("icon")));
            if (en.equals("nearby")) {
                double[] at = MapApi.center(p);
                tab.put("childData", new JSONArray().fluentAdd(new JSONObject().fluentPut("name", "课程")
                        .fluentPut("childData", page(nearby("courses", at), 1, size).get("data")))
                        .fluentAdd(new JSONObject().fluentPut("name", "设施").fluentPut("data", page(nearby("point", at), 1, size).get("data")))
                        .fluentAdd(new JSONObject().fluentPut("name", "人").fluentPut("data", page(nearby("users", at), 1, size).get("data"))));
                tab.put("hasNext", 0);
            } else {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject post : posts(en, p.getString("id"))) {
                    items.add(item(post));
                }
                JSONObject first = page(items, 1, size);
                tab.fluentPut("childData", first.get("data")).put("hasNext", first.get("hasNext"));
            }
            tabs.add(tab);
        }
        return MapApi.ok("polygonname", p.get("name")).fluentPut("data", tabs);
    }

    /** The posts of one type at a place, newest first. */
    private static List<JSONObject> posts(String type, String polygonid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            if (p.getString("type").equals(type) && p.getString("polygonid").equals(polygonid)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing((JSONObject p) -> p.getString("posttime")).thenComparingInt(p -> p.getIntValue("id")).reversed());
        return out;
    }

    private static JSONObject post(String id) {
        for (JSONObject p : posts) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject reply(String id) {
        for (JSONObject r : replies) {
            if (r.getString("replyid").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** DynamicActivitiesListBean of a post. */
    private static JSONObject item(JSONObject p) {
        JSONObject place = MapApi.places.get(p.getString("polygonid"));
        return new JSONObject().fluentPut("id", p.getString("id")).fluentPut("title", p.get("title"))
                .fluentPut("content", p.get("content")).fluentPut("address", place.get("name"))
                .fluentPut("community", p.get("community")).fluentPut("posttime", p.get("posttime"))
                .fluentPut("url", MapApi.url("base3", "pages/activity.html?topicid=" + p.getString("id")))
                .fluentPut("username", name(s.user(p.getString("usercode")))).fluentPut("clicks", p.getString("clicks"));
    }

    /** The replies to a topic, oldest first, as MsgDetailsBean. */
    private static List<JSONObject> thread(JSONObject topic) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : replies) {
            if (r.getString("topicid").equals(topic.getString("id"))) {
                out.add(details(r));
            }
        }
        return out;
    }

    private static JSONObject details(JSONObject r) {
        JSONObject to = reply(r.getString("to"));
        return new JSONObject().fluentPut("replyid", r.getString("replyid")).fluentPut("username", name(s.user(r.getString("usercode"))))
                .fluentPut("replyeduser", to == null ? "" : name(s.user(to.getString("usercode")))).fluentPut("content", r.get("content"));
    }

    private static int next(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) {
            max = Math.max(max, o.getIntValue(key));
        }
        return max + 1;
    }

    private Object add(CampusServer.Req r) {
        JSONObject place = MapApi.places.get(r.p("polygonid", ""));
        String content = r.p("content", "").trim();
        String error = s.user(r.p("usercode", "")) == null ? "用户不存在" : place == null ? "地点不存在"
                : content.isEmpty() ? "内容不能为空" : null;
        if (error != null) {
            return UserApi.status("false").fluentPut("msg", error);
        }
        posts.add(new JSONObject().fluentPut("id", next(posts, "id")).fluentPut("polygonid", place.getString("id"))
                .fluentPut("type", "dynamic").fluentPut("usercode", r.p("usercode")).fluentPut("content", content)
                .fluentPut("posttime", now()).fluentPut("clicks", 0));
        return MapApi.ok("msg", "发送成功");
    }

    /** MsgDataBean: the topic (its view counted) and its first replys replies. */
    private Object detail(CampusServer.Req r) {
        JSONObject t = post(r.p("topicid"));
        if (t == null) {
            return UserApi.status("false");
        }
        t.put("clicks", t.getIntValue("clicks") + 1);
        JSONObject u = s.user(t.getString("usercode"));
        JSONObject first = page(thread(t), 1, r.i("replys", 10));
        return first.fluentPut("topicid", t.getString("id")).fluentPut("hasNext", first.getString("hasNext"))
                .fluentPut("head", head(u)).fluentPut("username", name(u)).fluentPut("content", t.get("content"))
                .fluentPut("address", MapApi.places.get(t.getString("polygonid")).get("name"))
                .fluentPut("posttime", t.get("posttime")).fluentPut("clicks", t.getString("clicks"));
    }

    /** type 1 answers the topic id, type 2 the reply id (then replyeduser is that reply's author). */
    private Object reply(CampusServer.Req r) {
        JSONObject to = r.p("type", "").equals("2") ? reply(r.p("id")) : null;
        JSONObject t = post(to != null ? to.getString("topicid") : r.p("type", "").equals("1") ? r.p("id") : null);
        String content = r.p("content", "").trim();
        if (t == null || s.user(r.p("usercode", "")) == null || content.isEmpty()) {
            return UserApi.status("false").fluentPut("msg", "评论失败");
        }
        JSONObject n = new JSONObject().fluentPut("replyid", next(replies, "replyid")).fluentPut("topicid", t.getIntValue("id"))
                .fluentPut("to", to == null ? 0 : to.getIntValue("replyid")).fluentPut("usercode", r.p("usercode"))
                .fluentPut("content", content).fluentPut("time", now());
        replies.add(n);
        return details(n).fluentPut("status", "true").fluentPut("msg", "评论成功");
    }
}
