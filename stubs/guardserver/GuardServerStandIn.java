// Stand-in for the guard server (common.ServerConfig's guardChildBaseUrl and healthyUseBaseUrl),
// which commands other machines and cannot be had here: a small HTTP server on this machine (the
// JDK's com.sun.net.httpserver). It keeps in memory what the program posts and answers reads from
// that, in the envelope the callers parse (code, msg, success, data); it makes up no data beyond
// the ids that name a request (authId, messageId) and the time an upload came in. A path it keeps
// no read for (config, app list, usage and stats, location, relate account, share status, account
// access, whichever name the program uses) is kept and answered code 0 with no data.
// POST /parent/agree {"authId", and the parent's "nickName", "account", "showAccount", "role",
// "openId", "avatar"} plays the parent's side, another device: the family app that scanned the
// child's QR code (or read an install application) agrees to that authId.
// Start: see README ("The guard server stand-in").
package guardserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GuardServerStandIn {
    private static final String CHILD = "/phone/guard/child";
    private static final String SHARE = "/device_healthy_use";

    private final HttpServer server;
    /** The last body posted to each path. */
    private final Map<String, JsonObject> posted = new ConcurrentHashMap<>();
    /** authIds of the QR codes handed out. */
    private final List<String> qrcodes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> parents = new CopyOnWriteArrayList<>();
    /** Notices waiting for the child's auth/notify poll, until it confirms their messageId. */
    private final List<JsonObject> notices = new CopyOnWriteArrayList<>();
    /** Install/uninstall applications by authId; reqResult is set when the parent agrees. */
    private final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    /** The device-share usage upload of each device, by its deviceId header. */
    private final Map<String, JsonObject> shareUploads = new ConcurrentHashMap<>();
    private JsonObject secret;
    /** How many requests came in on each path. */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private GuardServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static GuardServerStandIn start(int port) throws IOException {
        return new GuardServerStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GuardServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Guard server stand-in at " + standIn.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonObject reply = new JsonObject();
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
            posted.put(path, body);
            reply.add("data", answer(path, query, body, exchange.getRequestHeaders()));
        }
        boolean known = !path.equals("/parent/agree") || !reply.get("data").isJsonNull();
        reply.addProperty("code", known ? 0 : 1);
        reply.addProperty("msg", known ? "success" : "no such authId");
        reply.addProperty("success", known);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject object(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    private JsonElement answer(String path, Map<String, String> query, JsonObject body, Headers headers) {
        String deviceId = String.valueOf(headers.getFirst("deviceId"));
        switch (path) {
            case CHILD + "/qrcode":
            case CHILD + "/qrcode/noDevice":
                String authId = UUID.randomUUID().toString();
                qrcodes.add(authId);
                return object("authId", authId);
            case "/parent/agree":
                return agree(body);
            case CHILD + "/auth/notify":
                return notices.isEmpty() ? null : notices.get(0);
            case CHILD + "/message/receive/confirm":
                notices.removeIf(notice -> Objects.equals(field(notice, "messageId"), field(body, "messageId")));
                return null;
            case CHILD + "/parent/list":
                JsonObject people = new JsonObject();
                people.add("parentList", new Gson().toJsonTree(parents));
                return people;
            case CHILD + "/account/role":
                return parents.isEmpty() ? null : object("role", "child");
            case CHILD + "/app/installUninstall/apply":
                String applicationId = UUID.randomUUID().toString();
                body.addProperty("authId", applicationId);
                body.addProperty("applyTime", System.currentTimeMillis());
                applications.put(applicationId, body);
                return object("authId", applicationId);
            case CHILD + "/app/installUninstall/applyResult":
                return answered(query.get("authId"));
            case CHILD + "/app/installUninstall/applyResult/batch":
                JsonArray results = new JsonArray();
                for (String id : query.getOrDefault("authIds", "").split(",")) {
                    if (answered(id) != null) {
                        results.add(answered(id));
                    }
                }
                return results;
            case CHILD + "/v3/config/controlPull/new":
            case CHILD + "/config/get":
                String config = field(posted.get(CHILD + "/config/post"), "config");
                return config == null ? null : object("configSetting", config);
            case CHILD + "/secret/set":
                secret = body;
                return new JsonPrimitive(true);
            case CHILD + "/secret/question/update":
                if (secret != null) {
                    secret.add("secretQuestion", body.get("secretQuestion"));
                    secret.add("secretAnswer", body.get("secretAnswer"));
                }
                return new JsonPrimitive(secret != null);
            case CHILD + "/secret/modify":
                boolean matches = secret != null && Objects.equals(field(secret, "secretCode"), field(body, "oldSecretCode"));
                if (matches) {
                    secret.add("secretCode", body.get("secretCode"));
                }
                return new JsonPrimitive(matches);
            case CHILD + "/secret/get":
                if (secret == null) {
                    return null;
                }
                JsonObject question = secret.deepCopy();
                question.addProperty("open", true);
                return question;
            case CHILD + "/secret/question":
                return secret == null ? null : secret.get("secretQuestion");
            case CHILD + "/secret/check":
                return new JsonPrimitive(secret != null && Objects.equals(field(secret, "secretCode"), field(body, "secretCode")));
            case CHILD + "/secret/answer/verify":
                return new JsonPrimitive(secret != null && Objects.equals(field(secret, "secretAnswer"), field(body, "secretAnswer")));
            case SHARE + "/stat/upload":
                for (String name : new String[]{"deviceId", "deviceModel", "deviceType"}) {
                    body.addProperty(name, headers.getFirst(name));
                }
                body.addProperty("updateTime", System.currentTimeMillis());
                shareUploads.put(deviceId, body);
                return null;
            case SHARE + "/stat/detail":
                JsonArray others = new JsonArray();
                shareUploads.forEach((id, upload) -> {
                    if (!id.equals(deviceId)) {
                        others.add(upload);
                    }
                });
                return others;
            default:
                return null;
        }
    }

    /** The parent agrees to authId: binds to the child of that QR code, or allows that application. */
    private JsonElement agree(JsonObject body) {
        String authId = field(body, "authId");
        if (qrcodes.contains(authId)) {
            JsonObject parent = body.deepCopy();
            parent.remove("authId");
            parents.add(parent);
            JsonObject notice = object("messageId", UUID.randomUUID().toString());
            notice.addProperty("messageType", "account_bind_notice_child");
            notices.add(notice);
            return parent;
        }
        JsonObject application = applications.get(authId);
        if (application != null) {
            application.addProperty("reqResult", 1);
            application.addProperty("reqResultTime", System.currentTimeMillis());
        }
        return application;
    }

    private JsonObject answered(String authId) {
        JsonObject application = authId == null ? null : applications.get(authId);
        return application != null && application.has("reqResult") ? application : null;
    }
}
