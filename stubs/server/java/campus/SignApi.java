package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sign-in and attendance (base_url sign/v1.1/port_*), over sign.json: rooms with their beacons, sign templates
 * (courses and meetings), their sessions, sign records, attendance rules and courseware (data/courseware/*,
 * served as base_url courseware/FILE). This class holds the model and the signing side; SignAdminApi the
 * templates, pickers and statistics. A session runs from 10 minutes before its start to its end while its
 * template is open; a sign up to start + extra minutes is on time, a later one late.
 */
public class SignApi implements CampusServer.Area {
    static final String[] PERIODS = {"第一节", "第二节", "第三节", "第四节", "第五节", "第六节", "第七节", "第八节", "第九节", "第十节"};
    static final String[] STARTS = {"08:00", "08:55", "10:00", "10:55", "14:00", "14:55", "16:00", "16:55", "19:00", "19:55"};
    static final String DAYS = "一二三四五六日";
    static final long MIN = 60000L, DAY = 24 * 60 * MIN;
    static final int OPENS = 10, MEETING = 120, PERIOD = 45;
    static JSONObject d;
    static CampusServer srv;
    static long term;
    static int nextId;

    @Override
    public void register(CampusServer s) {
        load(s);
        on(s, "port_toSign", this::toSign);
        on(s, "port_checkSign", r -> sign(r, false));
        on(s, "port_signin", r -> sign(r, true));
        on(s, "port_attendanceCheck", this::attendanceCheck);
        on(s, "port_attendanceIn", this::attendanceIn);
        on(s, "port_attendanceOut", this::attendanceOut);
        on(s, "port_getSchedules", this::schedules);
        on(s, "port_getBeacons", r -> {
            JSONObject ss = session(r.p("launchid"));
            return ss == null ? state("01", "签到不存在") : state("00", "").fluentPut("data", room(ss).get("beacons"));
        });
        on(s, "port_loadSignList", this::signList);
        on(s, "port_loadCourseware", this::courseware);
        List<String> photos = new ArrayList<>();
        for (JSONObject p : people()) {
            photos.add(p.getString("photo"));
        }
        MapApi.icons(s, "base", photos);
        File[] files = s.dataFile("courseware").listFiles();
        for (final File f : files == null ? new File[0] : files) {
            s.route("/base/courseware/" + f.getName(), r -> Files.readAllBytes(f.toPath()));
        }
    }

    /** Serves sign/v1.1/PORT (or sign/interface!X), one request at a time. */
    static void on(CampusServer s, String port, CampusServer.Handler h) {
        s.route("/base/sign/" + (port.startsWith("interface") ? "" : "v1.1/") + port, r -> {
            synchronized (SignApi.class) {
                return h.handle(r);
            }
        });
    }

    /** Reads sign.json once: relative times ("at", minutes from now) become times, week 1 is placed. */
    static synchronized void load(CampusServer s) {
        if (d != null) {
            return;
        }
        srv = s;
        d = s.data("sign");
        long now = now();
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -7 * (d.getIntValue("currentWeek") - 1));
        term = c.getTimeInMillis();
        for (String k : new String[]{"sessions", "records", "attendanceRecords"}) {
            for (JSONObject o : list(k)) {
                o.put(k.equals("sessions") ? "start" : "time", now + o.getLongValue("at") * MIN);
                o.remove("at");
            }
        }
        for (JSONObject o : list("templates")) {
            nextId = Math.max(nextId, o.getIntValue("templateid"));
        }
        for (JSONObject ss : list("sessions")) {
            JSONObject t = tpl(ss);
            nextId = Math.max(nextId, ss.getIntValue("launchid"));
            ss.putIfAbsent("roomcode", t.getString("roomcode"));
            ss.putIfAbsent("extra", t.getString("extra"));
            if (isMeet(t) && !"1".equals(t.getString("loop"))) {
                t.putIfAbsent("schedule", fmt(ss.getLongValue("start")));
            }
        }
        nextId++;
    }

    // ---- model ----

    static long now() {
        return System.currentTimeMillis();
    }

    static List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : d.getJSONArray(key)) {
            l.add((JSONObject) o);
        }
        return l;
    }

    static JSONObject find(String key, String field, String value) {
        for (JSONObject o : list(key)) {
            if (value != null && value.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    static JSONObject session(String id) {
        return find("sessions", "launchid", id);
    }

    static JSONObject template(String id) {
        return find("templates", "templateid", id);
    }

    static JSONObject tpl(JSONObject ss) {
        return template(ss.getString("templateid"));
    }

    static JSONObject room(JSONObject ss) {
        return find("rooms", "code", ss.getString("roomcode"));
    }

    static String roomName(JSONObject o) {
        JSONObject room = room(o);
        return room == null ? "" : room.getString("name");
    }

    static boolean isMeet(JSONObject t) {
        return "meeting".equals(t.getString("kind"));
    }

    static JSONObject state(String status, String msg) {
        return new JSONObject().fluentPut("status", status).fluentPut("errMsg", msg);
    }

    static JSONObject row(String name, String value) {
        return new JSONObject().fluentPut("paramname", name).fluentPut("paramvalue", value);
    }

    /** Codes from a list text such as "a、b、" or "a,b,". */
    static List<String> codes(String s) {
        List<String> l = new ArrayList<>();
        for (String c : (s == null ? "" : s).split("[、,，\\s]+")) {
            if (!c.isEmpty()) {
                l.add(c);
            }
        }
        return l;
    }

    static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static Date parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    static int minutes(String hm) {
        return Integer.parseInt(hm.split(":")[0]) * 60 + Integer.parseInt(hm.split(":")[1]);
    }

    /** Start of day (0 = Monday) of term week w at hh:mm. */
    static long at(int w, int day, String hm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(term);
        c.add(Calendar.DATE, (w - 1) * 7 + day);
        c.add(Calendar.MINUTE, minutes(hm));
        return c.getTimeInMillis();
    }

    static long days(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return Math.floorDiv(time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), DAY);
    }

    static String weeks(JSONObject ss) {
        return "第" + (Math.floorDiv(days(ss.getLongValue("start")) - days(term), 7) + 1) + "周";
    }

    static String week(JSONObject ss) {
        return "周" + DAYS.charAt((int) Math.floorMod(days(ss.getLongValue("start")) - days(term), 7));
    }

    /** Period indexes named in a text such as "第一节、第三节、". */
    static List<Integer> periods(String s) {
        List<Integer> l = new ArrayList<>();
        for (int k = 0; k < PERIODS.length; k++) {
            if (codes(s).contains(PERIODS[k])) {
                l.add(k);
            }
        }
        return l;
    }

    /** Week numbers in "第1周、第3周". */
    static List<Integer> numbers(String s) {
        List<Integer> l = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        while (m.find()) {
            l.add(Integer.parseInt(m.group()));
        }
        return l;
    }

    /** Weekdays (0 = Monday) in "周一、周三". */
    static List<Integer> weekdays(String s) {
        List<Integer> l = new ArrayList<>();
        for (char ch : (s == null ? "" : s).toCharArray()) {
            if (DAYS.indexOf(ch) >= 0 || ch == '天') {
                l.add(ch == '天' ? 6 : DAYS.indexOf(ch));
            }
        }
        return l;
    }

    /** The end of a session: a meeting's (no periods) lasts MEETING minutes. */
    static long end(JSONObject ss) {
        long start = ss.getLongValue("start");
        List<Integer> p = periods(ss.getString("classes"));
        if (p.isEmpty()) {
            return start + MEETING * MIN;
        }
        return start + (minutes(STARTS[p.get(p.size() - 1)]) + PERIOD - minutes(STARTS[p.get(0)])) * MIN;
    }

    static boolean started(JSONObject ss) {
        return ss.getLongValue("start") - OPENS * MIN <= now();
    }

    static boolean running(JSONObject ss) {
        return "1".equals(tpl(ss).getString("open")) && started(ss) && now() <= end(ss);
    }

    static List<JSONObject> sessions(String templateid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject ss : list("sessions")) {
            if (ss.getString("templateid").equals(templateid)) {
                l.add(ss);
            }
        }
        l.sort((a, b) -> Long.compare(a.getLongValue("start"), b.getLongValue("start")));
        return l;
    }

    /** Everyone: the login users and the roster people, as {code, type, name, dept, major, classname, intro, tel, photo}. */
    static List<JSONObject> people() {
        List<JSONObject> l = new ArrayList<>();
        for (Object u : srv.data("users").getJSONArray("users")) {
            l.add(person((JSONObject) u));
        }
        l.addAll(list("people"));
        return l;
    }

    static JSONObject person(JSONObject u) {
        JSONObject st = u.getJSONObject("student"), t = u.getJSONObject("teacher");
        JSONObject p = new JSONObject().fluentPut("code", u.getString("usercode")).fluentPut("tel", u.getString("tel"));
        if (st != null) {
            return p.fluentPut("type", "1").fluentPut("name", st.get("studentname")).fluentPut("dept", st.get("acadamey"))
                    .fluentPut("major", st.get("major")).fluentPut("classname", st.get("classname"))
                    .fluentPut("intro", st.get("classname")).fluentPut("photo", st.get("photo"));
        }
        return p.fluentPut("type", "2").fluentPut("name", t.get("teachername")).fluentPut("dept", t.get("department"))
                .fluentPut("major", t.get("department")).fluentPut("intro", t.get("professionaltitle")).fluentPut("photo", t.get("photo"));
    }

    static JSONObject who(String code) {
        JSONObject u = srv.user(code);
        JSONObject p = u != null ? person(u) : find("people", "code", code);
        return p != null ? p : new JSONObject().fluentPut("code", code).fluentPut("name", code);
    }

    static String className(String code) {
        for (Object a : d.getJSONArray("acadys")) {
            for (Object m : ((JSONObject) a).getJSONArray("majors")) {
                for (Object c : ((JSONObject) m).getJSONArray("classes")) {
                    if (((JSONObject) c).getString("code").equals(code)) {
                        return ((JSONObject) c).getString("name");
                    }
                }
            }
        }
        return code;
    }

    /** Who is expected: a meeting's members, or a course's classes and re-study students. */
    static List<String> expected(JSONObject t) {
        Set<String> l = new LinkedHashSet<>();
        if (isMeet(t)) {
            l.addAll(codes(t.getString("members")));
        } else {
            List<String> classes = new ArrayList<>();
            for (String c : codes(t.getString("classcodes"))) {
                classes.add(className(c));
            }
            for (JSONObject p : people()) {
                if ("1".equals(p.getString("type")) && classes.contains(p.getString("classname"))) {
                    l.add(p.getString("code"));
                }
            }
            l.addAll(codes(t.getString("students")));
        }
        return new ArrayList<>(l);
    }

    /** Who leads the session: its substitute, or the template's teacher/promoter. */
    static String leader(JSONObject ss) {
        return ss.containsKey("sub") ? ss.getString("sub") : tpl(ss).getString("teacher");
    }

    static JSONObject record(String launchid, String usercode) {
        for (JSONObject o : list("records")) {
            if (o.getString("launchid").equals(launchid) && o.getString("usercode").equals(usercode)) {
                return o;
            }
        }
        return null;
    }

    /** "1" on time, "3" late, "2" on leave; null = absent. */
    static String status(JSONObject ss, String usercode) {
        JSONObject rec = record(ss.getString("launchid"), usercode);
        if (rec == null || rec.containsKey("status")) {
            return rec == null ? null : rec.getString("status");
        }
        return rec.getLongValue("time") <= ss.getLongValue("start") + ss.getIntValue("extra") * MIN ? "1" : "3";
    }

    static String statusText(String status) {
        return "1".equals(status) ? "准时" : "3".equals(status) ? "迟到" : "2".equals(status) ? "请假" : "未到";
    }

    /** The rows describing a session. */
    static JSONArray describe(JSONObject ss) {
        JSONObject t = tpl(ss);
        boolean meet = isMeet(t);
        JSONArray rows = new JSONArray();
        rows.add(row(meet ? "会议主题" : "课程名称", t.getString("name")));
        rows.add(row(meet ? "发起人" : "授课教师", who(leader(ss)).getString("name")));
        rows.add(row(meet ? "会议地点" : "上课地点", roomName(ss)));
        if (!meet) {
            rows.add(row("上课时间", weeks(ss) + " " + week(ss) + " " + ss.getString("classes")));
        }
        rows.add(row("开始时间", fmt(ss.getLongValue("start"))));
        return rows;
    }

    static JSONObject page(List<?> l, CampusServer.Req r, int size) {
        int n = Math.max(1, r.i("pageSize", size)), from = Math.min(l.size(), (Math.max(1, r.i("page", 1)) - 1) * n);
        int to = Math.min(l.size(), from + n);
        return state("00", "").fluentPut("hasNext", to < l.size() ? "1" : "0").fluentPut("data", new ArrayList<>(l.subList(from, to)));
    }

    // ---- signing ----

    private Object toSign(CampusServer.Req r) {
        List<String> majors = codes(r.p("majors")), minors = codes(r.p("minors"));
        JSONArray out = new JSONArray();
        for (JSONObject ss : list("sessions")) {
            boolean heard = false;
            for (int k = 0; running(ss) && k < Math.min(majors.size(), minors.size()); k++) {
                for (Object b : room(ss).getJSONArray("beacons")) {
                    heard |= majors.get(k).equals(((JSONObject) b).getString("major"))
                            && minors.get(k).equals(((JSONObject) b).getString("minor"));
                }
            }
            if (heard) {
                boolean meet = isMeet(tpl(ss));
                out.add(new JSONObject().fluentPut("room", roomName(ss)).fluentPut("launchid", ss.getString("launchid"))
                        .fluentPut("promoterkey", meet ? "发起人" : "授课教师").fluentPut("promotervalue", who(leader(ss)).get("name"))
                        .fluentPut("namekey", meet ? "会议主题" : "课程名称").fluentPut("namevalue", tpl(ss).get("name")));
            }
        }
        return out.isEmpty() ? state("01", "附近没有正在进行的签到") : state("00", "").fluentPut("data", out);
    }

    /** port_checkSign (sign false) and port_signin: "00" may sign / signed now, "04" already signed. */
    private Object sign(CampusServer.Req r, boolean sign) {
        JSONObject ss = session(r.p("launchid"));
        String u = r.p("usercode");
        if (ss == null) {
            return state("01", "签到不存在");
        }
        if (!expected(tpl(ss)).contains(u)) {
            return state("02", "您不在本次签到名单中");
        }
        JSONArray rows = describe(ss);
        JSONObject rec = record(ss.getString("launchid"), u);
        if (rec != null) {
            rows.add(row("签到时间", fmt(rec.getLongValue("time"))));
            rows.add(row("签到状态", statusText(status(ss, u))));
            return state("04", "您已签到").fluentPut("data", rows);
        }
        if (!running(ss)) {
            return state("03", "签到未开始或已结束").fluentPut("data", rows);
        }
        if (!sign) {
            return state("00", "").fluentPut("data", rows);
        }
        d.getJSONArray("records").add(new JSONObject().fluentPut("launchid", ss.getString("launchid")).fluentPut("usercode", u)
                .fluentPut("time", now()).fluentPut("mode", r.p("mode", "2")).fluentPut("mac", r.p("mac")));
        return state("00", "1".equals(status(ss, u)) ? "签到成功" : "签到成功(迟到)");
    }

    private Object schedules(CampusServer.Req r) {
        JSONArray out = new JSONArray();
        List<JSONObject> all = list("sessions");
        all.sort((a, b) -> Long.compare(a.getLongValue("start"), b.getLongValue("start")));
        for (JSONObject ss : all) {
            JSONObject t = tpl(ss);
            if ("1".equals(t.getString("open")) && end(ss) > now() && expected(t).contains(r.p("usercode"))
                    && record(ss.getString("launchid"), r.p("usercode")) == null) {
                long start = ss.getLongValue("start");
                out.add(new JSONObject().fluentPut("course", t.get("name")).fluentPut("courseTime", fmt(start))
                        .fluentPut("signTime", fmt(start - OPENS * MIN)).fluentPut("launchid", ss.get("launchid"))
                        .fluentPut("roomcode", Long.parseLong(ss.getString("roomcode"))).fluentPut("roomname", roomName(ss)));
            }
        }
        return state("00", "").fluentPut("data", out);
    }

    private Object signList(CampusServer.Req r) {
        List<JSONObject> l = new ArrayList<>();
        String u = r.p("usercode");
        for (JSONObject rec : list("records")) {
            JSONObject ss = session(rec.getString("launchid"));
            if (rec.getString("usercode").equals(u) && ss != null) {
                String mode = rec.getString("mode");
                l.add(new JSONObject().fluentPut("time", fmt(rec.getLongValue("time")))
                        .fluentPut("name", isMeet(tpl(ss)) ? "会议签到" : "课程签到").fluentPut("address", roomName(ss))
                        .fluentPut("type", "6".equals(mode) ? "自动签到" : "4".equals(mode) ? "补签" : "手动签到")
                        .fluentPut("signstatus", statusText(status(ss, u))).fluentPut("title", tpl(ss).get("name")));
            }
        }
        for (JSONObject rec : list("attendanceRecords")) {
            if (rec.getString("usercode").equals(u)) {
                JSONObject rule = find("attendance", "id", rec.getString("rule"));
                l.add(new JSONObject().fluentPut("time", fmt(rec.getLongValue("time"))).fluentPut("name", "上下班签到")
                        .fluentPut("type", "手动签到").fluentPut("address", roomName(rule))
                        .fluentPut("signstatus", statusText(rec.getString("status"))).fluentPut("title", rule.get("name")));
            }
        }
        l.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return page(l, r, 10);
    }

    private Object courseware(CampusServer.Req r) {
        List<JSONObject> groups = new ArrayList<>();
        String u = r.p("usercode");
        for (JSONObject t : list("templates")) {
            JSONArray files = t.getJSONArray("courseware");
            boolean mine = u != null && (u.equals(t.getString("teacher")) || expected(t).contains(u));
            for (JSONObject ss : sessions(t.getString("templateid"))) {
                mine |= u != null && u.equals(ss.getString("sub"));
            }
            if (files != null && !files.isEmpty() && mine) {
                long size = 0;
                JSONArray cw = new JSONArray();
                for (Object f : files) {
                    size += srv.dataFile("courseware/" + f).length();
                    cw.add(new JSONObject().fluentPut("url", "courseware/" + f));
                }
                groups.add(new JSONObject().fluentPut("name", t.get("name")).fluentPut("cwdata", cw)
                        .fluentPut("size", size < 1024 ? size + "B" : String.format("%.1fKB", size / 1024.0)));
            }
        }
        return page(groups, r, 10);
    }

    // ---- daily attendance ----

    private static JSONObject rule(String usercode) {
        for (JSONObject a : list("attendance")) {
            if (codes(a.getString("users")).contains(usercode)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject today(String usercode) {
        for (JSONObject rec : list("attendanceRecords")) {
            if (rec.getString("usercode").equals(usercode) && days(rec.getLongValue("time")) == days(now())) {
                return rec;
            }
        }
        return null;
    }

    /** Minutes since today's midnight. */
    private static int clock() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private Object attendanceCheck(CampusServer.Req r) {
        JSONObject a = rule(r.p("usercode"));
        if (a == null) {
            return state("01", "您没有考勤规则");
        }
        double[] here = lonlat(r.p("lonlat")), there = lonlat(a.getString("lonlat"));
        double dy = (here[1] - there[1]) * 111320, dx = (here[0] - there[0]) * 111320 * Math.cos(Math.toRadians(there[1]));
        if (Math.hypot(dx, dy) > a.getDoubleValue("radius")) {
            return state("05", "不在考勤范围内");
        }
        JSONArray rows = new JSONArray().fluentAdd(row("考勤名称", a.getString("name"))).fluentAdd(row("考勤地点", roomName(a)))
                .fluentAdd(row("上班时间", a.getString("in"))).fluentAdd(row("下班时间", a.getString("out")));
        JSONObject rec = today(r.p("usercode"));
        if (rec != null) {
            rows.add(row("签到时间", fmt(rec.getLongValue("time"))));
            if (rec.containsKey("out")) {
                rows.add(row("签离时间", fmt(rec.getLongValue("out"))));
            }
        }
        return state("00", "").fluentPut("data", rows).fluentPut("signstatus", rec == null ? "0" : rec.containsKey("out") ? "2" : "1")
                .fluentPut("signid", rec == null ? a.getString("id") : rec.getString("recordid"));
    }

    private static double[] lonlat(String s) {
        try {
            return new double[]{Double.parseDouble(s.split(",")[0]), Double.parseDouble(s.split(",")[1])};
        } catch (RuntimeException e) {
            return new double[]{0, 0};
        }
    }

    private Object attendanceIn(CampusServer.Req r) {
        JSONObject a = rule(r.p("usercode"));
        if (a == null || !a.getString("id").equals(r.p("launchid"))) {
            return state("01", "您没有该考勤规则");
        }
        if (today(r.p("usercode")) != null) {
            return state("04", "今日已签到");
        }
        String status = clock() <= minutes(a.getString("in")) ? "1" : "3";
        JSONObject rec = new JSONObject().fluentPut("recordid", "" + nextId++).fluentPut("rule", a.get("id")).fluentPut("roomcode", a.get("roomcode"))
                .fluentPut("usercode", r.p("usercode")).fluentPut("time", now()).fluentPut("status", status);
        d.getJSONArray("attendanceRecords").add(rec);
        return state("00", "签到成功").fluentPut("data", new JSONArray().fluentAdd(row("签到时间", fmt(now())))
                .fluentAdd(row("签到状态", statusText(status))));
    }

    private Object attendanceOut(CampusServer.Req r) {
        JSONObject rec = find("attendanceRecords", "recordid", r.p("recordid"));
        if (rec == null || !rec.getString("usercode").equals(r.p("usercode"))) {
            return state("01", "签到记录不存在");
        }
        if (rec.containsKey("out")) {
            return state("04", "今日已签离");
        }
        rec.put("out", now());
        boolean early = clock() < minutes(find("attendance", "id", rec.getString("rule")).getString("out"));
        return state("00", "签离成功").fluentPut("data", new JSONArray().fluentAdd(row("签离时间", fmt(now())))
                .fluentAdd(row("签离状态", early ? "早退" : "正常")));
    }
}
