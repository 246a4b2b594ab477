package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Properties;

/**
 * Stand-in for the app's server, which no one serves here: a JDK HTTP server on a free loopback port that answers the
 * request layer (unnamed.EventReporter posts {"data": {...}} to /endpoint). It answers from the data files in
 * stubs/server (routes.properties names the file of each endpoint): a list is filtered by the request's fields that
 * its items hold ("keyword" searches names and tags) and paged by page/pageNo and pageSize/size; an object is
 * answered whole. A GET of a file below stubs/server (the media that the data names, the in-app web page web/index.html) sends that file. Answers are {"code": 0, "msg": "ok", "data": ...}; a body that is no JSON gets code 400.
 */
public class AppServerStandIn {
    private final HttpServer server;
    private final File dataDir;
    private final Properties routes = new Properties();
    /** The requests served so far, each as "endpoint {params}", for tests that look at what reached the server. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AppServerStandIn(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "routes.properties"))) {
            routes.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port, answering from stubs/server (found from the working folder up). */
    public static AppServerStandIn start() throws IOException {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/routes.properties").exists()) dir = dir.getParentFile();
        if (dir == null) throw new IOException("stubs/server not found above " + System.getProperty("user.dir"));
        return new AppServerStandIn(new File(dir, "stubs/server"));
    }

    /** The base address for the request layer, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File media = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        if ("GET".equals(exchange.getRequestMethod()) && media.isFile() && media.toPath().startsWith(dataDir.getCanonicalPath())) {
            // a media file that the data names (img/..., video/...) or the in-app web page (web/), sent as it is, as a file host would
            String type = URLConnection.guessContentTypeFromName(media.getName());
            if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, media.length());
            try (OutputStream out = exchange.getResponseBody()) { Files.copy(media.toPath(), out); }
            return;
        }
        JSONObject answer;
        try {
            String endpoint = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject params = request.optJSONObject("data") != null ? request.optJSONObject("data") : request;
            requests.add(endpoint + " " + params);
            answer = envelope(0, "ok", answer(endpoint, params));
        } catch (Exception e) {
            answer = envelope(400, String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        try {
            JSONObject answer = new JSONObject().put("code", code).put("msg", msg);
            return data == null ? answer : answer.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object answer(String endpoint, JSONObject params) throws IOException, JSONException {
        String file = routes.getProperty(endpoint);
        if (file == null) return new JSONObject();
        String text = new String(Files.readAllBytes(new File(dataDir, file + ".json").toPath()), StandardCharsets.UTF_8);
        if (!text.trim().startsWith("[")) return new JSONObject(text);
        JSONArray all = new JSONArray(text);
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), params)) matching.put(all.get(i));
        }
        int page = Math.max(1, firstInt(params, 1, "page", "pageNo", "pageIndex"));
        int size = Math.max(1, firstInt(params, 20, "pageSize", "size"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(matching.length(), page * size); i++) list.put(matching.get(i));
        return new JSONObject().put("list", list).put("page", page).put("pageSize", size)
                .put("total", matching.length()).put("hasMore", page * size < matching.length());
    }

    /** An item matches when every request field that it holds has the same value, and it holds the keyword. */
    private static boolean matches(JSONObject item, JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = String.valueOf(params.opt(key));
            if (key.equals("keyword")) {
                String text = (item.optString("wallpaperName") + " " + item.optString("name") + " " + item.optString("tags")).toLowerCase();
                if (!text.contains(value.toLowerCase())) return false;
            } else if (item.has(key) && !String.valueOf(item.opt(key)).equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static int firstInt(JSONObject params, int fallback, String... keys) {
        for (String key : keys) if (params.has(key)) return params.optInt(key, fallback);
        return fallback;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
