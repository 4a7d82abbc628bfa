package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Login, phone binding and the position report (base_url mobile/loginInterface!*), over users.json. */
public class UserApi implements CampusServer.Area {
    private static final Map<String, String> captchas = new HashMap<>();
    /** The last position each user reported: "lon,lat@floor". */
    public static final Map<String, String> locations = new HashMap<>();
    private final Random random = new Random();
    private CampusServer s;

    /** The last captcha sent for this user and phone (what the SMS would have carried). */
    public static synchronized String captchaSent(String usercode, String tel) {
        return captchas.get(usercode + "/" + tel);
    }

    @Override
    public void register(CampusServer s) {
        this.s = s;
        s.route("/base/mobile/loginInterface!login", this::login);
        s.route("/base/mobile/loginInterface!getUserInfo", r -> info(s.user(r.p("usercode"))));
        s.route("/base/mobile/loginInterface!sendCaptcha", this::sendCaptcha);
        s.route("/base/mobile/loginInterface!validateCaptcha", this::validateCaptcha);
        s.route("/base/mobile/loginInterface!validateModifyBinding", this::validateModifyBinding);
        s.route("/base3/mobile/loginInterface!updateLocation", r -> {
            locations.put(r.p("usercode"), r.p("lonlat") + "@" + r.p("floor"));
            return status("0000");
        });
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    static JSONObject status(String status) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        return o;
    }

    /** LoginBean: usertype, tel and the student's or teacher's record. */
    private JSONObject info(JSONObject u) {
        JSONObject o = new JSONObject();
        if (u == null) {
            return status("0004");
        }
        o.put("usertype", u.getString("usertype"));
        o.put("tel", u.getString("tel"));
        if (u.containsKey("student")) {
            o.put("studentdata", new JSONArray().fluentAdd(u.getJSONObject("student")));
        } else {
            o.put("teacherdata", new JSONArray().fluentAdd(u.getJSONObject("teacher")));
        }
        return o;
    }

    private synchronized Object login(CampusServer.Req r) throws Exception {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return error("0004", "user does not exist");
        }
        if (!md5(u.getString("password")).equalsIgnoreCase(r.p("password", ""))) {
            return error("0001", "wrong password");
        }
        JSONObject o = info(u);
        JSONArray devices = u.getJSONArray("devices");
        String device = r.p("deviceCode", "unknown");
        if (u.getString("tel").isEmpty()) {
            o.put("status", "0003");
        } else if (!devices.contains(device) && devices.size() >= s.data("users").getIntValue("maxDevices")) {
            o.put("status", "0002");
        } else {
            if (!devices.contains(device)) {
                devices.add(device);
            }
            o.put("status", "0000");
        }
        return o;
    }

    private static JSONObject error(String status, String msg) {
        JSONObject o = status(status);
        o.put("errormsg", msg);
        return o;
    }

    private synchronized Object sendCaptcha(CampusServer.Req r) {
        if (s.user(r.p("usercode", "")) == null || r.p("tel", "").isEmpty()) {
            return status("fail");
        }
        captchas.put(r.p("usercode") + "/" + r.p("tel"), String.format("%06d", random.nextInt(1000000)));
        return status("success");
    }

    /** validateType 1: bind a first phone; 2: confirm a new device with the bound phone; 3: change the phone. */
    private synchronized Object validateCaptcha(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return status("0002");
        }
        String sent = captchas.get(r.p("usercode") + "/" + r.p("tel"));
        if (sent == null || !sent.equals(r.p("captcha"))) {
            return status("0001");
        }
        captchas.remove(r.p("usercode") + "/" + r.p("tel"));
        u.put("tel", r.p("tel"));
        u.getJSONArray("devices").clear();
        return status("0000");
    }

    private Object validateModifyBinding(CampusServer.Req r) {
        JSONObject u = s.user(r.p("usercode", ""));
        if (u == null) {
            return status("0001");
        }
        if (!u.getString("email").equalsIgnoreCase(r.p("email", ""))) {
            return status("0002");
        }
        return status(u.getString("tel").equals(r.p("tel")) ? "0000" : "0003");
    }
}
