package com.quavizo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server (not the real service): the JDK's HttpServer answering the
 * app's form POSTs with {"state","msg","data"} JSON, working on the data of seed.json in memory.
 * Start it with: mvn -q compile exec:java -Dexec.args=PORT
 */
public class ApiServer {

    /** Answers one request with the data to send back; throws Refused for a refusal. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A refusal with the message the app shows. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    public class Request {
        private final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The signed-in user whose token came with the request, or null. */
        public JsonObject user() {
            String token = params.get("token");
            for (JsonElement user : db.getAsJsonArray("users")) {
                JsonObject object = user.getAsJsonObject();
                if (token != null && object.has("token") && token.equals(object.get("token").getAsString())) {
                    return object;
                }
            }
            return null;
        }

        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }
    }

    public final JsonObject db;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        UserApi.register(this);
        MainApi.register(this);
        GameApi.register(this);
        SubApi.register(this);
        RecycleApi.register(this);
        ServerApi.register(this);
        WallApi.register(this);
        VipApi.register(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("API stand-in on http://127.0.0.1:" + apiServer.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public HttpServer http() {
        return server;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** One page (from 1) of size items. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    /** A new sign-in token. */
    public static String newToken() {
        return UUID.randomUUID().toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer = new JsonObject();
        Handler handler = routes.get(path);
        int status = 200;
        if (handler == null) {
            status = 404;
            answer.addProperty("state", "no");
            answer.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = handler.handle(new Request(params));
                }
                answer.addProperty("state", "ok");
                answer.addProperty("msg", "");
                answer.add("data", gson.toJsonTree(data));
            } catch (Refused refused) {
                answer.addProperty("state", "no");
                answer.addProperty("msg", refused.getMessage());
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
