package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Student and teacher services over service.json: free classrooms and sit-in lessons (base_url), the
 * weekly timetable, grades, one-card records, library loans and wages (base_url_2). The timetable's
 * weeks count from termStart; periods are the day's lesson times.
 */
public class ServiceApi implements CampusServer.Area {
    private static final String[] DAYS = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private CampusServer s;

    @Override
    public void register(CampusServer s) {
        this.s = s;
        s.route("/base/service/freeClassroom!list", this::freeRooms);
        s.route("/base/service/freeClassroom!courseList", this::roomPeriods);
        s.route("/base/service/freeClassroom!search", this::searchRooms);
        s.route("/base/service/rub!search", this::rub);
        s.route("/base2/courseinfo_weekCurriculum", this::timetable);
        s.route("/base2/achivementInterfasce_semesterList", this::semesters);
        s.route("/base/achivementInterfasce_achievementQuyery", this::grades);
        s.route("/base2/yhEcardLogInterface", this::ecard);
        s.route("/base2/bookBorrowInterface_getBookBorrowInfo", this::library);
        s.route("/base2/mobile/teacherWageInterface!getTeacherWage", this::wage);
    }

    private JSONObject data() {
        return s.data("service");
    }

    private static JSONObject list(List<?> data) {
        JSONObject o = UserApi.status(data.isEmpty() ? "false" : "true");
        o.put("data", data);
        return o;
    }

    // ---- timetable ----

    private int currentWeek() {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(data().getString("termStart")), LocalDate.now());
        return (int) Math.max(1, Math.min(data().getIntValue("weeks"), days / 7 + 1));
    }

    /** The first lesson period of today not over yet (1-based), 0 when the day's lessons are over. */
    private int currentPeriod() {
        JSONArray periods = data().getJSONArray("periods");
        String now = LocalTime.now().toString().substring(0, 5);
        for (int k = 0; k < periods.size(); k++) {
            if (periods.getJSONObject(k).getString("end").compareTo(now) >= 0) {
                return k + 1;
            }
        }
        return 0;
    }

    private static boolean inWeek(JSONObject c, int week) {
        JSONArray w = c.getJSONArray("weeks");
        return w.getIntValue(0) <= week && week <= w.getIntValue(1);
    }

    /** The course held in this room in this week, weekday (1 = Monday) and period, or null. */
    private JSONObject occupant(String room, int week, int day, int period) {
        for (Object o : data().getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("room").equals(room) && inWeek(c, week) && c.getJSONArray("days").contains(day)
                    && c.getIntValue("start") <= period && period <= c.getIntValue("end")) {
                return c;
            }
        }
        return null;
    }

    private List<JSONObject> rooms() {
        List<JSONObject> out = new ArrayList<>();
        for (Object b : data().getJSONArray("buildings")) {
            for (Object room : ((JSONObject) b).getJSONArray("rooms")) {
                out.add((JSONObject) room);
            }
        }
        return out;
    }

    private JSONObject room(String code) {
        for (JSONObject room : rooms()) {
            if (room.getString("classroomcode").equals(code)) {
                return room;
            }
        }
        return null;
    }

    /** FreeRoomBean per building: the rooms with no lesson in the current (or next) period of today. */
    private Object freeRooms(CampusServer.Req r) {
        int week = currentWeek(), day = LocalDate.now().getDayOfWeek().getValue(), period = currentPeriod();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data().getJSONArray("buildings")) {
            JSONObject b = (JSONObject) o, free = new JSONObject();
            JSONArray rooms = new JSONArray();
            for (Object room : b.getJSONArray("rooms")) {
                if (period == 0 || occupant(((JSONObject) room).getString("classroomcode"), week, day, period) == null) {
                    rooms.add(room);
                }
            }
            free.put("buildname", b.getString("name"));
            free.put("childData", rooms);
            if (!rooms.isEmpty()) {
                out.add(free);
            }
        }
        return list(out);
    }

    /** ShowFreeRoomBean per period of today: "空闲" or "占用". */
    private Object roomPeriods(CampusServer.Req r) {
        String code = r.p("roomcode", "");
        int week = currentWeek(), day = LocalDate.now().getDayOfWeek().getValue();
        JSONArray periods = data().getJSONArray("periods");
        List<JSONObject> out = new ArrayList<>();
        for (int k = 0; room(code) != null && k < periods.size(); k++) {
            JSONObject p = periods.getJSONObject(k), row = new JSONObject();
            row.put("classes", "第" + (k + 1) + "节 " + p.getString("start") + "-" + p.getString("end"));
            row.put("status", occupant(code, week, day, k + 1) == null ? "空闲" : "占用");
            out.add(row);
        }
        return list(out);
    }

    private Object searchRooms(CampusServer.Req r) {
        String key = r.p("keyword", "").toLowerCase();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject room : rooms()) {
            if (!key.isEmpty() && (room.getString("classroomcode") + "/" + room.getString("classroomname")).toLowerCase().contains(key)) {
                out.add(room);
            }
        }
        return list(out);
    }

    /** RubLessonBean per course whose name or teacher's name contains the keyword, one row a weekday. */
    private Object rub(CampusServer.Req r) {
        String key = r.p("keyword", "").toLowerCase();
        Map<String, JSONArray> courses = new LinkedHashMap<>();
        for (Object o : key.isEmpty() ? new JSONArray() : data().getJSONArray("courses")) {
            JSONObject c = (JSONObject) o, teacher = s.user(c.getString("teacher"));
            String teacherName = teacher == null ? "" : CentreApi.name(teacher);
            if (!(c.getString("name") + "/" + teacherName).toLowerCase().contains(key)) {
                continue;
            }
            if (!courses.containsKey(c.getString("name"))) {
                courses.put(c.getString("name"), new JSONArray());
            }
            JSONObject room = room(c.getString("room"));
            for (Object day : c.getJSONArray("days")) {
                JSONObject row = new JSONObject();
                row.put("classroom", room.getString("classroomname"));
                row.put("time", DAYS[(Integer) day] + " 第" + c.getString("start") + "-" + c.getString("end") + "节 ("
                        + c.getJSONArray("weeks").getString(0) + "-" + c.getJSONArray("weeks").getString(1) + "周) " + teacherName);
                row.put("grade", String.join(",", c.getJSONArray("classes").toJavaList(String.class)));
                row.put("navigation", room.containsKey("lon") ? "1" : "0");
                row.put("lon", room.getString("lon"));
                row.put("lat", room.getString("lat"));
                courses.get(c.getString("name")).add(row);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : courses.entrySet()) {
            JSONObject g = new JSONObject();
            g.put("name", e.getKey());
            g.put("lessonData", e.getValue());
            out.add(g);
        }
        return list(out);
    }

    /** ScheduleBean of a week (default: the current one) for a teacher or a student's class. */
    private Object timetable(CampusServer.Req r) {
        JSONObject u = s.user(r.p("teachercode", r.p("studentno", "")));
        if (u == null) {
            return UserApi.status("false");
        }
        int week = r.i("week", currentWeek());
        JSONArray view = new JSONArray();
        for (Object o : data().getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            boolean mine = u.containsKey("teacher") ? u.getString("usercode").equals(c.getString("teacher"))
                    : c.getJSONArray("classes").contains(u.getJSONObject("student").getString("classname"));
            for (Object day : mine && inWeek(c, week) ? c.getJSONArray("days") : new JSONArray()) {
                JSONObject row = new JSONObject();
                row.put("courseName", c.getString("name"));
                row.put("classroom", room(c.getString("room")).getString("classroomname"));
                row.put("week", String.valueOf(day));
                row.put("classes", c.getIntValue("start") == c.getIntValue("end") ? c.getString("start")
                        : c.getString("start") + "," + c.getString("end"));
                view.add(row);
            }
        }
        JSONObject o = UserApi.status("true");
        o.put("weeks", String.valueOf(week));
        o.put("courseinfoView", view);
        return o;
    }

    // ---- grades ----

    private JSONArray gradesOf(String studentno) {
        JSONArray g = data().getJSONObject("grades").getJSONArray(studentno);
        return g == null ? new JSONArray() : g;
    }

    /** XueQi whose param is the JSON text of the student's semesters [{qdxn, qdxq}]. */
    private static JSONObject xueQi(List<JSONObject> param) {
        JSONObject o = UserApi.status(param.isEmpty() ? "false" : "true");
        o.put("param", JSON.toJSONString(param));
        return o;
    }

    private Object semesters(CampusServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : gradesOf(r.p("studentno", ""))) {
            JSONObject g = (JSONObject) o, sem = new JSONObject();
            sem.put("qdxn", g.getString("qdxn"));
            sem.put("qdxq", g.getString("qdxq"));
            if (!out.contains(sem)) {
                out.add(sem);
            }
        }
        return xueQi(out);
    }

    private Object grades(CampusServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : gradesOf(r.p("studentno", ""))) {
            JSONObject g = (JSONObject) o, row = new JSONObject();
            if (g.getString("qdxn").equals(r.p("qdxn")) && g.getString("qdxq").equals(r.p("qdxq"))) {
                row.put("courseName", g.getString("courseName"));
                row.put("zhcj", g.getString("zhcj"));
                out.add(row);
            }
        }
        return xueQi(out);
    }

    // ---- one-card, library, wage ----

    /** CardBean: balance = opening - all amounts spent; records newest day first, pageSize a page. */
    private Object ecard(CampusServer.Req r) {
        JSONObject card = data().getJSONObject("ecard").getJSONObject(r.p("userid", ""));
        if (card == null || card.getJSONArray("records").isEmpty()) {
            return UserApi.status("false");
        }
        List<JSONObject> records = card.getJSONArray("records").toJavaList(JSONObject.class);
        records.sort((a, b) -> b.getString("xfrq").compareTo(a.getString("xfrq")));
        BigDecimal balance = card.getBigDecimal("opening");
        for (JSONObject x : records) {
            balance = balance.subtract(x.getBigDecimal("xfje"));
        }
        int size = data().getIntValue("ecardPageSize"), page = Math.max(1, r.i("page", 1));
        int from = Math.min(records.size(), (page - 1) * size);
        JSONObject o = UserApi.status("true");
        o.put("overage", balance.setScale(2).toPlainString());
        o.put("totalPage", (records.size() + size - 1) / size);
        o.put("YhEcardxfjlbs", JSON.toJSONString(records.subList(from, Math.min(records.size(), from + size))));
        return o;
    }

    /** mvp.ServerBean<UserBean>: the reader's card, counts, fines for late days, loans by date. */
    private Object library(CampusServer.Req r) {
        JSONObject u = s.user(r.p("xgh", "")), card = data().getJSONObject("library").getJSONObject(r.p("xgh", ""));
        if (u == null || card == null) {
            return UserApi.status("false");
        }
        JSONObject rec = u.containsKey("student") ? u.getJSONObject("student") : u.getJSONObject("teacher");
        Map<String, JSONObject> now = new LinkedHashMap<>();
        long lateDays = 0;
        for (Object o : card.getJSONArray("loans")) {
            JSONObject loan = (JSONObject) o;
            String back = loan.getString("returned");
            LocalDate end = back == null ? LocalDate.now() : LocalDate.parse(back);
            lateDays += Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(loan.getString("due")), end));
            String key = loan.getString("borrowed") + "/" + loan.getString("due");
            if (back == null) {
                if (!now.containsKey(key)) {
                    JSONObject b = new JSONObject();
                    b.put("libraryTime", loan.getString("borrowed"));
                    b.put("alsoBookTime", loan.getString("due"));
                    b.put("bookNames", new JSONArray());
                    now.put(key, b);
                }
                now.get(key).getJSONArray("bookNames").add(loan.getString("title"));
            }
        }
        BigDecimal arrears = card.getBigDecimal("finePerDay").multiply(BigDecimal.valueOf(lateDays));
        JSONObject p = new JSONObject();
        p.put("xm", CentreApi.name(u));
        p.put("educationlevel", rec.getString(u.containsKey("student") ? "edulevel" : "degree"));
        p.put("dw", rec.getString(u.containsKey("student") ? "acadamey" : "department"));
        p.put("majorname", rec.getString(u.containsKey("student") ? "major" : "majors"));
        p.put("jszh", card.getString("jszh"));
        p.put("fzrq", card.getString("fzrq"));
        p.put("photopath", rec.getString("photo"));
        p.put("borrowtime", String.valueOf(card.getJSONArray("loans").size()));
        int count = 0;
        for (JSONObject b : now.values()) {
            count += b.getJSONArray("bookNames").size();
        }
        p.put("borrowbookscount", String.valueOf(count));
        p.put("arrears", arrears.toPlainString());
        p.put("status", arrears.signum() > 0 ? "欠费" : "正常");
        p.put("nowborrowbook", new ArrayList<>(now.values()));
        JSONObject o = UserApi.status("true");
        o.put("param", p);
        return o;
    }

    /** The month's wage items, gross pay (yfgz) = the earnings, net pay (sfgz) = gross - deductions. */
    private Object wage(CampusServer.Req r) {
        JSONObject months = data().getJSONObject("wages").getJSONObject(r.p("teachercode", ""));
        JSONObject m = months == null ? null : months.getJSONObject(r.p("wageTime", ""));
        if (m == null) {
            return UserApi.status("false");
        }
        JSONObject o = UserApi.status("true");
        BigDecimal gross = BigDecimal.ZERO, cut = BigDecimal.ZERO;
        for (Map.Entry<String, Object> e : m.entrySet()) {
            BigDecimal v = new BigDecimal(e.getValue().toString());
            if (data().getJSONArray("wageDeductions").contains(e.getKey())) {
                cut = cut.add(v);
            } else {
                gross = gross.add(v);
            }
            o.put(e.getKey(), v.toPlainString());
        }
        o.put("yfgz", gross.toPlainString());
        o.put("sfgz", gross.subtract(cut).toPlainString());
        return o;
    }
}
