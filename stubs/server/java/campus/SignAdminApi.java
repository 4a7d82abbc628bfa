package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static campus.SignApi.*;

/**
 * The teacher's side of the sign subsystem (base_url sign/v1.1/port_*, sign/interface!*SignEdit): course and
 * meeting sign templates (launch, edit, open/close, delete), their sessions (substitute, class change), the
 * pickers (rooms, classes, students, teachers, meeting members) and the statistics computed from the records.
 */
public class SignAdminApi implements CampusServer.Area {

    @Override
    public void register(CampusServer s) {
        load(s);
        on(s, "port_myCourses", r -> mine(r, false));
        on(s, "port_myMeetings", r -> mine(r, true));
        on(s, "port_switchDeal", r -> {
            JSONObject t = template(r.p("templateid"));
            return t == null ? state("01", "规则不存在") : state("00", "操作成功")
                    .fluentPut("open", t.fluentPut("open", "1".equals(t.getString("open")) ? "0" : "1").get("open"));
        });
        on(s, "port_delete", r -> {
            JSONObject t = template(r.p("templateid"));
            if (t == null) {
                return state("01", "规则不存在");
            }
            d.getJSONArray("templates").remove(t);
            d.getJSONArray("sessions").removeAll(sessions(t.getString("templateid")));
            return state("00", "删除成功");
        });
        on(s, "port_classSignLaunch", r -> launch(r, null, false));
        on(s, "port_meetingSignLaunchOne", r -> launch(r, null, true));
        on(s, "port_meetingSignLaunch", r -> launch(r, null, true));
        on(s, "port_meetingSignUpdateOne", r -> launch(r, template(r.p("templateid")), true));
        on(s, "port_meetingSignUpdate", r -> launch(r, template(r.p("templateid")), true));
        on(s, "interface!classSignEdit", this::edit);
        on(s, "interface!meetingSignEdit", this::edit);
        on(s, "port_getMeetingInfo", this::meetingInfo);
        on(s, "port_searchRoom", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject room : list("rooms")) {
                if (matches(room, r.p("name")) && (r.p("type") == null || room.getString("type").equals(r.p("type")))) {
                    l.add(new JSONObject().fluentPut("code", room.get("code")).fluentPut("name", room.get("name")));
                }
            }
            return page(l, r, 10);
        });
        on(s, "port_getAcadys", r -> {
            JSONArray l = new JSONArray();
            for (JSONObject a : list("acadys")) {
                l.add(new JSONObject().fluentPut("code", a.get("code")).fluentPut("name", a.get("name")));
            }
            return state("00", "").fluentPut("data", l);
        });
        on(s, "port_getClasses", r -> {
            JSONObject a = find("acadys", "code", r.p("adCode"));
            JSONArray l = new JSONArray();
            for (Object m : a == null ? new JSONArray() : a.getJSONArray("majors")) {
                l.add(new JSONObject().fluentPut("code", ((JSONObject) m).get("code")).fluentPut("name", ((JSONObject) m).get("name"))
                        .fluentPut("detail", ((JSONObject) m).get("classes")));
            }
            return a == null ? state("01", "学院不存在") : state("00", "").fluentPut("data", l);
        });
        on(s, "port_getStudents", r -> page(contacts("1", r.p("name")), r, 10));
        on(s, "port_searchTeacher", r -> page(contacts("2", r.p("name")), r, 10));
        on(s, "port_getMeetingMembers", r -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject p : contacts("2", null)) {
                groups.computeIfAbsent(p.getString("major"), k -> new JSONArray()).add(p);
            }
            JSONArray l = new JSONArray();
            groups.forEach((name, detail) -> l.add(new JSONObject().fluentPut("name", name).fluentPut("detail", detail)));
            return state("00", "").fluentPut("data", l);
        });
        on(s, "port_courseList", r -> page(rows(r.p("templateid"), true), r, 10));
        on(s, "port_meetingList", r -> page(rows(r.p("templateid"), true), r, 5));
        on(s, "port_changeList", r -> page(rows(r.p("templateid"), false), r, 10));
        on(s, "port_courseDetail", this::detail);
        on(s, "port_meetingDetail", this::detail);
        on(s, "port_courseOnTimeList", r -> signed(r, "1"));
        on(s, "port_courseLateList", r -> signed(r, "3"));
        on(s, "port_meetingOntimeList", r -> signed(r, "1"));
        on(s, "port_meetingLateList", r -> signed(r, "3"));
        on(s, "port_courseSearch", r -> signed(r, null));
        on(s, "port_meetingSearch", r -> signed(r, null));
        on(s, "port_retroactive", this::retroactive);
        on(s, "port_changeDetail", this::changeDetail);
        on(s, "port_change", this::change);
        on(s, "port_substitute", this::substitute);
    }

    private static boolean matches(JSONObject o, String name) {
        return name == null || o.getString("name").toLowerCase().contains(name.toLowerCase())
                || name.equals(o.getString("code"));
    }

    /** ContactListBean rows of the students ("1") or teachers ("2") matching name. */
    private static List<JSONObject> contacts(String type, String name) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : people()) {
            if (type.equals(p.getString("type")) && matches(p, name)) {
                l.add(new JSONObject().fluentPut("code", p.get("code")).fluentPut("name", p.get("name")).fluentPut("major", p.get("dept"))
                        .fluentPut("photo", p.get("photo")).fluentPut("intro", p.get("intro")).fluentPut("tel", p.get("tel")));
            }
        }
        return l;
    }

    // ---- templates ----

    /** MyClassBean rows: the user's courses (substitute "0"/"1" = arranged, "2" = substituting) or meetings. */
    private Object mine(CampusServer.Req r, boolean meet) {
        List<JSONObject> l = new ArrayList<>();
        String u = r.p("usercode", "");
        for (JSONObject t : list("templates")) {
            boolean flash = false, arranged = false, substituting = false;
            for (JSONObject ss : sessions(t.getString("templateid"))) {
                flash |= running(ss);
                arranged |= ss.containsKey("sub") && !started(ss);
                substituting |= u.equals(ss.getString("sub")) && !started(ss);
            }
            String sub = u.equals(t.getString("teacher")) ? arranged ? "1" : "0" : substituting ? "2" : null;
            if (sub != null && meet == isMeet(t)) {
                l.add(new JSONObject().fluentPut("templateid", t.get("templateid")).fluentPut("coursename", t.get("name"))
                        .fluentPut("theme", t.get("name")).fluentPut("weeks", t.get("weeks")).fluentPut("week", t.get("week"))
                        .fluentPut("address", roomName(t)).fluentPut("meetingTime", t.get("schedule")).fluentPut("loop", t.get("loop"))
                        .fluentPut("substitute", sub).fluentPut("flash", flash ? "1" : "0").fluentPut("open", t.get("open")));
            }
        }
        return page(l, r, 10);
    }

    /** A new template (old null) or a changed meeting: "00", "01" something missing, "02" room taken. */
    private Object launch(CampusServer.Req r, JSONObject old, boolean meet) {
        if (old == null && r.p("templateid") != null) {
            return state("01", "规则不存在");
        }
        JSONObject t = old == null ? new JSONObject().fluentPut("templateid", "" + nextId++).fluentPut("open", "1")
                : (JSONObject) old.clone();
        t.fluentPut("kind", meet ? "meeting" : "course").fluentPut("roomcode", r.p("roomcode")).fluentPut("extra", r.p("extra", "1"))
                .fluentPut("weeks", r.p("weeks")).fluentPut("week", r.p("week"));
        if (meet) {
            t.fluentPut("name", r.p("theme")).fluentPut("teacher", r.p("promoter")).fluentPut("members", r.p("members"))
                    .fluentPut("schedule", r.p("schedule")).fluentPut("loop", r.path.endsWith("One") ? "0" : "1");
        } else {
            t.fluentPut("name", r.p("coursename")).fluentPut("teacher", r.p("teachercode")).fluentPut("classes", r.p("classes"))
                    .fluentPut("classcodes", r.p("classcodes")).fluentPut("students", r.p("studentsnos"));
        }
        String err = place(t);
        return err != null ? state(err.startsWith("参数") ? "01" : "02", err).fluentPut("extra", err)
                : state("00", old == null ? "发起成功" : "修改成功");
    }

    /** The legacy rule edit (template.* fields): "success" or "fail". */
    private Object edit(CampusServer.Req r) {
        JSONObject old = template(r.p("template.templateid")), room = find("rooms", "name", r.p("template.roomname"));
        if (old == null || room == null) {
            return new JSONObject().fluentPut("status", "fail").fluentPut("errMsg", "参数错误");
        }
        JSONObject t = ((JSONObject) old.clone()).fluentPut("name", r.p("template.name")).fluentPut("roomcode", room.get("code"))
                .fluentPut("extra", r.p("template.extra", old.getString("extra")));
        if (isMeet(t)) {
            t.fluentPut("members", r.p("users")).fluentPut("schedule", r.p("template.meetingTime"));
        } else {
            t.fluentPut("weeks", r.p("template.weeks")).fluentPut("week", r.p("template.week")).fluentPut("classes", r.p("template.classes"));
        }
        String err = place(t);
        return new JSONObject().fluentPut("status", err == null ? "success" : "fail").fluentPut("errMsg", err);
    }

    /**
     * Checks t and replaces its template and its sessions still to come by the ones its schedule gives:
     * a course or a regular meeting on each week and weekday, a single meeting at its date. Null or the error.
     */
    static String place(JSONObject t) {
        boolean meet = isMeet(t);
        List<Long> starts = new ArrayList<>();
        List<Integer> periods = periods(t.getString("classes"));
        String hm = meet ? t.getString("schedule") : periods.isEmpty() ? null : STARTS[periods.get(0)];
        if (meet && "0".equals(t.getString("loop"))) {
            Date date = parse(hm);
            if (date != null) {
                starts.add(date.getTime());
            }
        } else if (hm != null && hm.matches("\\d{1,2}:\\d{2}")) {
            for (int w : numbers(t.getString("weeks"))) {
                for (int day : weekdays(t.getString("week"))) {
                    starts.add(at(w, day, hm));
                }
            }
        }
        if (starts.isEmpty() || find("rooms", "code", t.getString("roomcode")) == null || t.getString("name") == null
                || t.getString("name").isEmpty() || t.getString("teacher") == null
                || (meet ? codes(t.getString("members")) : expected(t)).isEmpty()) {
            return "参数未提供";
        }
        if (!meet) {
            StringBuilder b = new StringBuilder();
            for (int p : periods) {
                b.append(b.length() > 0 ? "、" : "").append(PERIODS[p]);
            }
            t.put("classes", b.toString());
        }
        String id = t.getString("templateid");
        List<JSONObject> add = new ArrayList<>();
        for (long start : starts) {
            if (start > now()) {
                add.add(new JSONObject().fluentPut("templateid", id).fluentPut("start", start).fluentPut("classes", t.get("classes"))
                        .fluentPut("roomcode", t.get("roomcode")).fluentPut("extra", t.get("extra")));
            }
        }
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject ss : sessions(id)) {
            if (ss.getLongValue("start") > now()) {
                gone.add(ss);
            }
        }
        for (JSONObject n : add) {
            if (taken(n, gone)) {
                return "教室被占用";
            }
        }
        d.getJSONArray("sessions").removeAll(gone);
        for (JSONObject n : add) {
            d.getJSONArray("sessions").add(n.fluentPut("launchid", "" + nextId++));
        }
        d.getJSONArray("templates").remove(template(id));
        d.getJSONArray("templates").add(t);
        return null;
    }

    /** Whether another session (not in except) uses n's room at a time overlapping n's. */
    private static boolean taken(JSONObject n, List<JSONObject> except) {
        for (JSONObject ss : list("sessions")) {
            if (!except.contains(ss) && ss != n && ss.getString("roomcode").equals(n.getString("roomcode"))
                    && ss.getLongValue("start") < end(n) && n.getLongValue("start") < end(ss)) {
                return true;
            }
        }
        return false;
    }

    private Object meetingInfo(CampusServer.Req r) {
        JSONObject t = template(r.p("templateid"));
        if (t == null || !isMeet(t)) {
            return state("01", "会议不存在");
        }
        JSONArray members = new JSONArray();
        for (String c : codes(t.getString("members"))) {
            JSONObject p = who(c);
            members.add(new JSONObject().fluentPut("code", c).fluentPut("name", p.get("name")).fluentPut("photo", p.get("photo"))
                    .fluentPut("intro", p.get("intro")).fluentPut("major", p.get("dept")).fluentPut("tel", p.get("tel")));
        }
        return state("00", "").fluentPut("templateid", t.get("templateid")).fluentPut("theme", t.get("name")).fluentPut("members", members)
                .fluentPut("meetingTime", t.get("schedule")).fluentPut("roomcode", t.get("roomcode")).fluentPut("roomname", roomName(t))
                .fluentPut("extra", t.get("extra")).fluentPut("weeks", t.get("weeks")).fluentPut("week", t.get("week"))
                .fluentPut("type", "1".equals(t.getString("loop")) ? "例会" : "单次会议");
    }

    // ---- sessions and statistics ----

    /** {expected, on time, late} of a session. */
    private static int[] counts(JSONObject ss) {
        int[] c = new int[3];
        for (String u : expected(tpl(ss))) {
            String st = status(ss, u);
            c[0]++;
            c[1] += "1".equals(st) ? 1 : 0;
            c[2] += "3".equals(st) ? 1 : 0;
        }
        return c;
    }

    /** CountListBean rows of a template's sessions: started ones newest first, or those to come. */
    private static List<JSONObject> rows(String templateid, boolean past) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject ss : sessions(templateid)) {
            if (started(ss) == past) {
                int[] c = counts(ss);
                l.add(past ? 0 : l.size(), new JSONObject().fluentPut("launchid", ss.get("launchid")).fluentPut("weeks", weeks(ss))
                        .fluentPut("week", week(ss)).fluentPut("classes", ss.get("classes")).fluentPut("theme", tpl(ss).get("name"))
                        .fluentPut("meetingTime", fmt(ss.getLongValue("start"))).fluentPut("address", roomName(ss))
                        .fluentPut("expected", "" + c[0]).fluentPut("actual", "" + (c[1] + c[2])).fluentPut("notto", "" + (c[0] - c[1] - c[2])));
            }
        }
        return l;
    }

    /** A CensusListBean of one person in a session, with the person's counts over the template's started sessions. */
    private static JSONObject census(JSONObject ss, String code) {
        JSONObject p = who(code);
        int[] c = new int[3];
        for (JSONObject o : sessions(ss.getString("templateid"))) {
            if (started(o)) {
                String st = status(o, code);
                c["1".equals(st) ? 0 : "3".equals(st) ? 1 : 2]++;
            }
        }
        String st = status(ss, code);
        return new JSONObject().fluentPut("name", p.get("name")).fluentPut("dept", p.get("dept")).fluentPut("intro", p.get("intro"))
                .fluentPut("mobile", p.get("tel")).fluentPut("photo", p.get("photo")).fluentPut(isMeet(tpl(ss)) ? "teacherno" : "studenno", code)
                .fluentPut("status", st == null ? "0" : st).fluentPut("signStatus", st == null ? "0" : st)
                .fluentPut("ontime", "" + c[0]).fluentPut("late", "" + c[1]).fluentPut("notto", "" + c[2]);
    }

    private Object detail(CampusServer.Req r) {
        JSONObject ss = session(r.p("launchid"));
        if (ss == null) {
            return state("01", "签到不存在");
        }
        int[] c = counts(ss);
        JSONArray absent = new JSONArray();
        for (String u : expected(tpl(ss))) {
            String st = status(ss, u);
            if (st == null || "2".equals(st)) {
                absent.add(census(ss, u));
            }
        }
        return state("00", "").fluentPut("launchid", ss.get("launchid")).fluentPut("expected", "" + c[0])
                .fluentPut("actual", "" + (c[1] + c[2])).fluentPut("ontime", "" + c[1]).fluentPut("late", "" + c[2])
                .fluentPut("notto", "" + (c[0] - c[1] - c[2])).fluentPut("detail", describe(ss)).fluentPut("nottodata", absent);
    }

    /** Those who signed on time ("1"), late ("3"), or either (null) whose name matches the name parameter. */
    private Object signed(CampusServer.Req r, String status) {
        JSONObject ss = session(r.p("launchid"));
        if (ss == null) {
            return state("01", "签到不存在");
        }
        List<JSONObject> l = new ArrayList<>();
        for (String u : expected(tpl(ss))) {
            String st = status(ss, u);
            if (status != null ? status.equals(st) : ("1".equals(st) || "3".equals(st)) && matches(who(u), r.p("name"))) {
                l.add(census(ss, u));
            }
        }
        return page(l, r, 9);
    }

    /** Makes up an absentee's sign: status 1 on time, 2 on leave, 3 late. */
    private Object retroactive(CampusServer.Req r) {
        JSONObject ss = session(r.p("launchid"));
        String u = r.p("usercode"), status = r.p("status", "1");
        if (ss == null || !expected(tpl(ss)).contains(u) || !"123".contains(status) || status.length() != 1) {
            return state("01", "补签失败");
        }
        JSONObject rec = record(ss.getString("launchid"), u);
        if (rec != null && !"2".equals(status(ss, u))) {
            return state("04", "已签到");
        }
        d.getJSONArray("records").remove(rec);
        d.getJSONArray("records").add(new JSONObject().fluentPut("launchid", ss.get("launchid")).fluentPut("usercode", u)
                .fluentPut("time", now()).fluentPut("mode", r.p("mode", "4")).fluentPut("status", status));
        return state("00", "补签成功");
    }

    private Object changeDetail(CampusServer.Req r) {
        JSONObject ss = session(r.p("launchid"));
        if (ss == null) {
            return state("01", "课程不存在");
        }
        JSONObject t = tpl(ss);
        StringBuilder classes = new StringBuilder(), students = new StringBuilder();
        for (String c : codes(t.getString("classcodes"))) {
            classes.append(classes.length() > 0 ? "、" : "").append(className(c));
        }
        for (String c : codes(t.getString("students"))) {
            students.append(students.length() > 0 ? "、" : "").append(who(c).getString("name"));
        }
        return state("00", "").fluentPut("name", t.get("name")).fluentPut("weeks", weeks(ss)).fluentPut("week", week(ss))
                .fluentPut("classes", ss.get("classes")).fluentPut("roomcode", ss.get("roomcode")).fluentPut("roomname", roomName(ss))
                .fluentPut("classinfos", classes.toString()).fluentPut("studentinfos", students.toString()).fluentPut("extra", ss.get("extra"));
    }

    /** Moves a session still to come to the first week, weekday and periods given, in the room given. */
    private Object change(CampusServer.Req r) {
        JSONObject ss = session(r.p("launchid"));
        List<Integer> w = numbers(r.p("weeks")), day = weekdays(r.p("week")), p = periods(r.p("classes"));
        if (ss == null || w.isEmpty() || day.isEmpty() || p.isEmpty() || find("rooms", "code", r.p("roomcode")) == null) {
            return state("01", "参数未提供");
        }
        if (started(ss)) {
            return state("03", "该课程已开始");
        }
        StringBuilder b = new StringBuilder();
        for (int k : p) {
            b.append(b.length() > 0 ? "、" : "").append(PERIODS[k]);
        }
        JSONObject n = ((JSONObject) ss.clone()).fluentPut("start", at(w.get(0), day.get(0), STARTS[p.get(0)]))
                .fluentPut("classes", b.toString()).fluentPut("roomcode", r.p("roomcode")).fluentPut("extra", r.p("extra", ss.getString("extra")))
                .fluentPut("moved", fmt(ss.getLongValue("start")));
        List<JSONObject> self = new ArrayList<>();
        self.add(ss);
        if (taken(n, self)) {
            return state("02", "教室被占用");
        }
        ss.putAll(n);
        return state("00", "调课成功");
    }

    private Object substitute(CampusServer.Req r) {
        JSONObject ss = session(r.p("launchid")), p = who(r.p("teachercode"));
        if (ss == null || !"2".equals(p.getString("type"))) {
            return state("01", "请选择课程和代课老师");
        }
        if (started(ss)) {
            return state("03", "该课程已开始");
        }
        ss.put("sub", p.get("code"));
        return state("00", "已安排" + p.get("name") + "代课");
    }
}
