package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the campus app's servers, which can't be had: one small HTTP server on this machine's
 * loopback address. Each of the app's roots (string resources base_url, base_url_2, base_url3, base_url_3,
 * base_url_4, map_root_url, office_sso_url) is a path prefix here. Each area of the app is served by a class
 * of its own (see AREAS) that reads its data from stubs/server/data/*.json and keeps what the app writes in
 * memory. Start: java campus.CampusServer [port] (default 18080), or CampusServer.start(port) from a test.
 */
public class CampusServer {
    public static final int PORT = 18080;

    /** A handler answers a request with a String (sent as it is), byte[] (a file) or an object (sent as JSON). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One area of endpoints. */
    public interface Area {
        void register(CampusServer s);
    }

    /** A request: its path and its parameters (query string and form body together). */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String p(String name) {
            return params.get(name);
        }

        public String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private static CampusServer running;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    private final File dataDir;
    private HttpServer http;

    CampusServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server once on the loopback address (later calls return the one running). */
    public static synchronized CampusServer start(int port) throws IOException {
        if (running == null) {
            CampusServer s = new CampusServer(new File(System.getProperty("campus.data", "stubs/server/data")));
            for (Area a : new Area[]{
                    new UserApi(),
                    new SignApi(),
                    new SignAdminApi(),
                    new HomeApi(),
                    new ServiceApi(),
                    new CentreApi(),
                    new MapApi(),
                    new PlaceApi(),
                    new EnergyApi(),
            }) {
                a.register(s);
            }
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
            s.http.start();
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("campus server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    /** Serves path (e.g. "/base/mobile/loginInterface!login") with h. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The data file stubs/server/data/NAME.json, read once. */
    public synchronized JSONObject data(String name) {
        JSONObject o = data.get(name);
        if (o == null) {
            try {
                o = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()),
                        StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + name + ".json in " + dataDir, e);
            }
            data.put(name, o);
        }
        return o;
    }

    /** The user with this code in users.json, or null. */
    public JSONObject user(String usercode) {
        JSONArray users = data("users").getJSONArray("users");
        for (int k = 0; k < users.size(); k++) {
            if (users.getJSONObject(k).getString("usercode").equals(usercode)) {
                return users.getJSONObject(k);
            }
        }
        return null;
    }

    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"));
        parse(r, ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parse(r, body.toString("UTF-8"));
        }
        int code = 200;
        byte[] out;
        Handler h = routes.get(URLDecoder.decode(r.path, "UTF-8"));
        try {
            Object answer = h == null ? null : h.handle(r);
            if (answer == null) {
                code = 404;
                out = ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
            } else {
                out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", (out.length > 0 && out[0] == '<' ? "text/html" : "application/json")
                + ";charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // the app sends some values unencoded: a bare '+' or '%' is kept as it is
                r.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }
}
