/*
 * Stand-in for the app's HTTP backend (account, shows, comments, likes, follows, AR catalogue,
 * points, invitations, messages, uploads, tracking). Not the real server: one small
 * com.sun.net.httpserver server on a loopback port, its state in memory, seeded from seed.json
 * beside this file. It answers by path whatever the host the app named, in the JSON shapes of
 * the app's response models. It sends no SMS: GET /stub/sms-code?mobile=N gives the code it issued.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubBackend {

    /** One answer: computed from the request and the state. */
    interface Route {
        Object answer(Req r) throws IOException;
    }

    /** A non-JSON answer (files, pages). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: path, form and query parameters merged, the body, multipart parts. */
    static final class Req {
        String method;
        String path;
        String query;
        String contentType;
        byte[] body;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int intP(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = State.load(this);
        Accounts.register(this);
        Social.register(this);
        ArCatalogue.register(this);
        Media.register(this);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts on a free loopback port (127.0.0.1). */
    public static StubBackend start() {
        return start(0);
    }

    static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request in order, as "METHOD /path?query body" (binary bodies as "<N bytes>"). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The last SMS code issued for this number, or null. */
    public String smsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Changes one field of the version the stand-in announces (latestBuild, forceBuild, ...). */
    public void setAppVersion(String field, String value) {
        synchronized (state) {
            state.appVersion.put(field, value);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void onPrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Route route = routes.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            Object answer;
            synchronized (state) {
                answer = route == null ? null : route.answer(r);
            }
            if (answer == null) {
                send(ex, 404, "application/json", "{\"errorCode\":\"404\",\"errorMessage\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // The raw path keeps what the app sent; a trailing space (one interface has one) is dropped.
        r.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
        r.query = ex.getRequestURI().getRawQuery();
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.body = readAll(ex.getRequestBody());
        parseForm(r.query, r.params);
        String text;
        if (r.contentType.startsWith("multipart/form-data")) {
            Media.parseMultipart(r);
            text = "<" + r.body.length + " bytes>";
        } else if (r.contentType.startsWith("application/octet-stream")) {
            text = "<" + r.body.length + " bytes>";
        } else {
            text = new String(r.body, StandardCharsets.UTF_8);
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, r.params);
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("UpToken ") && !r.params.containsKey("token")) {
            r.params.put("token", auth.substring("UpToken ".length()));
        }
        requestLog.add(r.method + " " + ex.getRequestURI().getRawPath()
                + (r.query == null ? "" : "?" + r.query) + (text.isEmpty() ? "" : " " + text));
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", "stub-" + System.nanoTime());   // the Qiniu SDK wants one
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
