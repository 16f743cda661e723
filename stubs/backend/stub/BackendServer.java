// Stand-in for the game's backend server: a local HTTP server on a loopback port. It serves each
// app's config values (GET {api}/apps/{pkg}/config) and notifications
// (GET {api}/apps/{pkg}/notifications?version=N), as put in by a test, and keeps the notifications
// apps sync to it (POST {api}/apps/{pkg}/notifications, a JSON array).
package backend.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private final Map<String, JSONObject> configs = new HashMap<>();
    private final Map<String, JSONArray> notifications = new HashMap<>();
    private final Map<String, List<JSONObject>> synced = new HashMap<>();
    private HttpServer server;

    /** Sets a config value of the app. */
    public synchronized void putConfig(String pkg, String key, Object value) throws JSONException {
        configs.computeIfAbsent(pkg, k -> new JSONObject()).put(key, value);
    }

    /** Adds a notification for the app's version. */
    public synchronized void putNotification(String pkg, int version, String title, String body)
            throws JSONException {
        notifications.computeIfAbsent(pkg + "/" + version, k -> new JSONArray())
                .put(new JSONObject().put("title", title).put("body", body));
    }

    /** The notifications the app has synced, in order. */
    public synchronized List<JSONObject> synced(String pkg) {
        return new ArrayList<>(synced.getOrDefault(pkg, new ArrayList<>()));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/apps/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // /api/apps/{pkg}/{config|notifications}
        String[] path = exchange.getRequestURI().getPath().split("/");
        String pkg = path[3];
        String resource = path[4];
        String method = exchange.getRequestMethod();
        String reply = null;
        try {
            if (resource.equals("config") && method.equals("GET")) {
                reply = configs.getOrDefault(pkg, new JSONObject()).toString();
            } else if (resource.equals("notifications") && method.equals("GET")) {
                String version = exchange.getRequestURI().getQuery().replace("version=", "");
                reply = notifications.getOrDefault(pkg + "/" + version, new JSONArray()).toString();
            } else if (resource.equals("notifications") && method.equals("POST")) {
                JSONArray array = new JSONArray(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                List<JSONObject> list = synced.computeIfAbsent(pkg, k -> new ArrayList<>());
                for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
                reply = "";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
