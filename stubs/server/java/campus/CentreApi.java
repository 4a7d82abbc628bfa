package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user centre over centre.json: system notices (base_url), privacy settings, profiles, private
 * letters, replies to my posts (PlaceApi's posts) and the search log (base_url3). Settings, letters and
 * searches are kept in memory.
 */
public class CentreApi implements CampusServer.Area {
    static final String[] FLAGS = {"accept", "head", "birth", "tel", "email", "classes"};
    static final List<JSONObject> searches = new ArrayList<>();
    private final Map<String, JSONObject> privileges = new HashMap<>();
    private final List<JSONObject> letters = new ArrayList<>();
    private CampusServer s;

    static JSONObject record(JSONObject u) {
        return u.containsKey("student") ? u.getJSONObject("student") : u.getJSONObject("teacher");
    }

    static String name(JSONObject u) {
        return record(u).getString(u.containsKey("student") ? "studentname" : "teachername");
    }

    /** Puts page "page" (from 1) of "pageSize" items of all into o as data; returns whether more follow. */
    static boolean page(List<?> all, CampusServer.Req r, JSONObject o) {
        int size = Math.max(1, r.i("pageSize", 10)), from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        o.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return from + size < all.size();
    }

    @Override
    public void register(CampusServer s) {
        this.s = s;
        for (Object o : s.data("centre").getJSONArray("letters")) {
            JSONObject l = (JSONObject) ((JSONObject) o).clone();
            l.put("id", letters.size() + 1);
            letters.add(l);
        }
        s.route("/base/service/notify!list", this::notices);
        for (Object o : s.data("centre").getJSONArray("notices")) {
            final JSONObject n = (JSONObject) o;
            s.route("/base/" + n.getString("url"), r -> HomeApi.page(n.getString("title"), "<p>" + n.getString("time") + "</p>"));
        }
        s.route("/base3/service/userCenter!getPrivilege", this::getPrivilege);
        s.route("/base3/service/userCenter!setPrivilege", this::setPrivilege);
        s.route("/base3/service/userCenter!getUser", this::profile);
        s.route("/base3/service/message!dynamic", this::conversations);
        s.route("/base3/service/message!withSomeone", this::chat);
        s.route("/base3/service/message!send", this::send);
        s.route("/base3/service/localBook!mydynamic", this::myDynamics);
        s.route("/base3/service/search!add", this::searched);
    }

    /** NotifyEntity: notices newest first, each with its page's address, paged; hasNext "0" on the last page. */
    private Object notices(CampusServer.Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.data("centre").getJSONArray("notices")) {
            all.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("url", HomeApi.url(((JSONObject) o).getString("url"))));
        }
        all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONObject o = UserApi.status("true");
        o.put("hasNext", page(all, r, o) ? "1" : "0");
        return o;
    }

    /** The user's flags; until set, everything is shown and accept is users.json's accept. */
    private synchronized JSONObject flags(JSONObject u) {
        JSONObject f = privileges.get(u.getString("usercode"));
        if (f == null) {
            f = new JSONObject(new LinkedHashMap<String, Object>());
            for (String k : FLAGS) {
                f.put(k, 1);
            }
            f.put("accept", u.getIntValue("accept"));
            privileges.put(u.getString("usercode"), f);
        }
        return f;
    }

    private Object getPrivilege(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return UserApi.status("false");
        }
        JSONObject o = UserApi.status("true");
        o.putAll(flags(u));
        return o;
    }

    private synchronized Object setPrivilege(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return UserApi.status("false");
        }
        JSONObject f = flags(u);
        for (String k : FLAGS) {
            f.put(k, r.i(k, f.getIntValue(k)));
        }
        return UserApi.status("true");
    }

    /** The photo address, or "" when the user hides it. */
    private String head(JSONObject u) {
        return flags(u).getIntValue("head") == 1 ? HomeApi.url(record(u).getString("photo")) : "";
    }

    /** OtherInformation: head and [name, academy, major, class] (the class only when shown). */
    private Object profile(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return UserApi.status("false");
        }
        JSONObject rec = record(u), o = UserApi.status("true");
        boolean st = u.containsKey("student");
        JSONArray data = new JSONArray();
        data.add(name(u));
        data.add(rec.getString(st ? "acadamey" : "department"));
        data.add(rec.getString(st ? "major" : "majors"));
        if (flags(u).getIntValue("classes") == 1) {
            data.add(rec.getString(st ? "classname" : "professionaltitle"));
        }
        o.put("head", head(u));
        o.put("data", data);
        return o;
    }

    private static boolean between(JSONObject l, String a, String b) {
        return l.getString("sender").equals(a) && l.getString("receiver").equals(b)
                || l.getString("sender").equals(b) && l.getString("receiver").equals(a);
    }

    /** PrivateLetter: one row per correspondent, newest conversation first, with my unread count. */
    private synchronized Object conversations(CampusServer.Req r) {
        String me = r.p("usercode", "");
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (int k = letters.size() - 1; k >= 0; k--) {
            JSONObject l = letters.get(k);
            String other = l.getString(me.equals(l.getString("sender")) ? "receiver" : "sender");
            JSONObject u = s.user(other);
            if (!between(l, me, other) || u == null) {
                continue;
            }
            JSONObject row = rows.get(other);
            if (row == null) {
                row = new JSONObject();
                row.put("userid", other);
                row.put("username", name(u));
                row.put("head", head(u));
                row.put("message", l.getString("message"));
                row.put("posttime", l.getString("posttime"));
                row.put("unread", "0");
                rows.put(other, row);
            }
            if (l.getString("receiver").equals(me) && !l.getBooleanValue("read")) {
                row.put("unread", String.valueOf(Integer.parseInt(row.getString("unread")) + 1));
            }
        }
        JSONObject o = UserApi.status("true");
        o.put("hasnext", page(new ArrayList<>(rows.values()), r, o) ? "1" : "0");
        return o;
    }

    /**
     * ChatListBeen: the last pageSize letters between the two (page 2 the ones before...), oldest
     * first, up to messageid (the newest letter when the first page was asked), which is sent back.
     * The letters shown to their receiver are marked read.
     */
    private synchronized Object chat(CampusServer.Req r) {
        String me = r.p("usercode", ""), other = r.p("other", "");
        int anchor = r.i("messageid", Integer.MAX_VALUE), last = 0;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject l : letters) {
            if (between(l, me, other) && l.getIntValue("id") <= anchor) {
                all.add(l);
                last = l.getIntValue("id");
            }
        }
        int size = Math.max(1, r.i("pageSize", 10)), to = Math.max(0, all.size() - (Math.max(1, r.i("page", 1)) - 1) * size);
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject l : all.subList(Math.max(0, to - size), to)) {
            if (l.getString("receiver").equals(me)) {
                l.put("read", true);
            }
            JSONObject row = new JSONObject();
            row.put("sender", l.getString("sender"));
            row.put("posttime", l.getString("posttime"));
            row.put("message", l.getString("message"));
            data.add(row);
        }
        JSONObject o = UserApi.status(s.user(me) == null || s.user(other) == null ? "false" : "true");
        o.put("messageid", last == 0 ? "" : String.valueOf(last));
        o.put("hasnext", to - size > 0 ? "1" : "0");
        o.put("data", data);
        return o;
    }

    /** Stores a letter unless the receiver has turned letters off (accept 0). */
    private synchronized Object send(CampusServer.Req r) {
        JSONObject from = s.user(r.p("usercode", "")), to = s.user(r.p("other", ""));
        if (from == null || to == null || r.p("content", "").isEmpty() || flags(to).getIntValue("accept") != 1) {
            return UserApi.status("false");
        }
        JSONObject l = new JSONObject();
        l.put("id", letters.size() + 1);
        l.put("sender", r.p("usercode"));
        l.put("receiver", r.p("other"));
        l.put("message", r.p("content"));
        l.put("posttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        l.put("read", false);
        letters.add(l);
        return UserApi.status("true");
    }

    /** Mydynamic: others' replies to my posts and replies (PlaceApi's), newest first, paged. */
    private Object myDynamics(CampusServer.Req r) {
        JSONObject o = UserApi.status("true");
        o.put("hasnext", page(PlaceApi.repliesTo(r.p("usercode", "")), r, o) ? "1" : "0");
        return o;
    }

    /** Records a search; answers how often this keyword has been searched. */
    private Object searched(CampusServer.Req r) {
        synchronized (searches) {
            int n = 0;
            for (JSONObject x : searches) {
                n += x.getString("keyword").equals(r.p("keyword", "")) ? 1 : 0;
            }
            searches.add(new JSONObject(new LinkedHashMap<String, Object>(r.params)));
            searches.get(searches.size() - 1).put("keyword", r.p("keyword", ""));
            JSONObject o = UserApi.status("true");
            o.put("count", n + 1);
            return o;
        }
    }
}
