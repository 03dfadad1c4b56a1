/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. JVM settings, not the app, point the app's host names at it: a hosts file
 * (-Djdk.net.hosts.file=stubs/backend/hosts) and a trust store holding its certificate (made at build time by keytool).
 */
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every host the app calls, over http (port 80) and https (443) on 127.0.0.1. A call's route is the value of
 * its {@code s=} query parameter (ThinkPHP style, {@code index.php?s=/api/register/login}) or else its path, without
 * the leading slash, in lower case; the parts' routes match the end of it. State lives in memory, in the parts, each
 * seeded from its data file (backend/NAME.json on the class path, from stubs/backend/data).
 */
public final class Backend {
    private static final String STOP_KEY = "example.backend.stop";
    private static Backend running;

    public final List<Part> parts = Arrays.asList(new AccountPart(), new MemberPart(), new TerminalPart(),
            new StatsPart(), new WalletPart(), new MallPart(), new PayPart(), new SchoolPart());
    /** Every call answered since the last reset, oldest first. */
    public final List<Request> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the backend once per JVM (or returns the running one) and resets its state to the seed data. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            // a copy started by another class loader (another Robolectric sandbox) holds the ports: stop it
            Object other = System.getProperties().get(STOP_KEY);
            if (other instanceof Runnable) ((Runnable) other).run();
            Backend b = new Backend();
            b.listen();
            running = b;
            Runnable stop = b::stop;
            System.getProperties().put(STOP_KEY, stop);
        }
        running.reset();
        return running;
    }

    public static <T extends Part> T part(Class<T> type) {
        for (Part p : running.parts) if (type.isInstance(p)) return type.cast(p);
        throw new IllegalArgumentException(type.getName());
    }

    private Backend() {
        for (Part p : parts) {
            Map<String, Handler> own = new LinkedHashMap<>();
            p.routes(own);
            own.forEach((k, h) -> {
                if (routes.put(k.toLowerCase(), h) != null) throw new IllegalStateException("route twice: " + k);
            });
        }
    }

    /** Reloads every part's state from its seed data. */
    public synchronized void reset() throws Exception {
        calls.clear();
        for (Part p : parts) p.load();
    }

    private void listen() throws Exception {
        String password = "changeit";
        File store = new File(System.getProperty("backend.keystore", "target/stub/server.p12"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(store, password.toCharArray()), password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS"); // under Robolectric that is Conscrypt; asking for SunJSSE breaks
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        servers.add(https);
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.start();
        }
    }

    private synchronized void stop() {
        servers.forEach(s -> s.stop(0));
        servers.clear();
        if (running == this) running = null;
    }

    /** The handler whose key the route ends with, at a segment boundary; the longest such key wins. */
    Handler find(String route) {
        for (String r = route; ; r = r.substring(r.indexOf('/') + 1)) {
            Handler h = routes.get(r);
            if (h != null || r.indexOf('/') < 0) return h;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> query = form(uri.getRawQuery());
            String route = query.containsKey("s") ? query.get("s") : uri.getPath();
            route = route.replaceAll("^/+|/+$", "").toLowerCase();
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(raw, StandardCharsets.UTF_8);
            JSONObject json = null;
            if (body.trim().startsWith("{")) {
                try {
                    json = new JSONObject(body);
                } catch (Exception ignored) {
                }
            }
            Request r = new Request(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), route, json);
            r.secure = ex instanceof HttpsExchange;
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.isEmpty() ? "" : v.get(0)));
            r.params.putAll(query);
            r.params.remove("s");
            if (json != null) {
                for (java.util.Iterator<String> k = json.keys(); k.hasNext(); ) {
                    String key = k.next();
                    r.params.put(key, String.valueOf(json.opt(key)));
                }
            } else if (type.startsWith("multipart/")) {
                multipart(raw, type, r);
            } else {
                r.params.putAll(form(body));
            }
            calls.add(r);
            int status = 200;
            String out;
            Handler h = find(route);
            if (h == null) {
                status = 404;
                out = reply(404, "no route " + route, "").toString();
                System.err.println("backend: no route for " + r);
            } else {
                try {
                    Object answer;
                    synchronized (this) {
                        answer = h.handle(r);
                    }
                    out = String.valueOf(answer);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = reply(500, String.valueOf(e), "").toString();
                }
            }
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> m = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Splits a multipart/form-data body: text fields go to params, file fields to files. */
    private static void multipart(byte[] raw, String type, Request r) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String piece : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = piece.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = piece.substring(0, head);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            String value = piece.substring(head + 4, Math.max(head + 4, piece.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers the parts share ------------------------------------------------------------------------------

    /** {"code": code, "msg": msg, "data": data}: the shape most of the app's calls read. */
    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** One page of rows as the app's lists read it: {count, page_count, page_index, list}. */
    public static JSONObject page(List<?> rows, int pageIndex, int pageSize) throws Exception {
        int size = pageSize > 0 ? pageSize : 10;
        int index = Math.max(pageIndex, 1);
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) list.put(rows.get(i));
        return new JSONObject().put("count", rows.size()).put("page_count", (rows.size() + size - 1) / size)
                .put("page_index", index).put("list", list);
    }

    /** One page of rows at the call's page_index and page_size (the first page of 10 when it sends none). */
    public static JSONObject page(List<?> rows, Request r) throws Exception {
        return page(rows, r.integer("page_index", 1), r.integer("page_size", 10));
    }

    /** The seed data file backend/NAME.json (from stubs/backend/data) as parsed JSON. */
    public static JSONObject seed(String name) throws Exception {
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/" + name + ".json")) {
            if (in == null) throw new IOException("no seed data backend/" + name + ".json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString(StandardCharsets.UTF_8));
        }
    }

    /** Runs the backend as its own process until killed: java -cp ... example.backend.Backend */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }
}
