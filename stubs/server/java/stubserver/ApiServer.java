// Stand-in for the app's backend, which cannot be had: a small JSON API on loopback (JDK HttpServer +
// Gson) serving /API/v1/, with its state in memory, seeded from
// stubs/server/seed.json. This class is the transport: parsing, identity, envelope, routing, files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** A business error: HTTP 200, a code other than 1 and a message the app shows. */
    static final class Biz extends RuntimeException {
        final int code;
        Biz(int code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { JsonElement handle(Req r); }

    static final class Part { String filename = ""; byte[] data = new byte[0]; }

    /** One API request: path captures, query and form fields, uploaded files, caller. */
    static final class Req {
        String method, base, token;
        byte[] body = new byte[0];
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        Store.User user;

        String arg(int i) { return args.get(i); }
        String q(String k) { String v = query.get(k); return v == null ? "" : v; }
        String f(String k) { String v = form.get(k); return v == null ? "" : v; }
        int fInt(String k) {
            try { return Integer.parseInt(f(k).trim()); } catch (NumberFormatException e) { throw new Biz(2, "参数错误：" + k); }
        }
        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
            throw new Biz(2, "请求格式错误");
        }
        /** Rows [start, start + limit) of a stable order. */
        <T> List<T> page(List<T> rows) {
            int start = Math.max(0, num(q("start"), 0)), limit = num(q("limit"), 10);
            if (limit <= 0) limit = 10;
            return start >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(start, Math.min(rows.size(), start + limit)));
        }
        private static int num(String s, int def) {
            try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
        }
    }

    private static final class Route {
        final String method; final String[] path; final boolean auth; final Handler handler;
        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method; this.path = path.split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API = "/API/v1/";
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        new MemberApi(store).register(this);
        new HomeApi(store).register(this);
        new MallApi(store).register(this);
        new MarketApi(store).register(this);
    }

    void route(String method, String path, boolean auth, Handler h) { routes.add(new Route(method, path, auth, h)); }

    /**
     * Starts the server on 127.0.0.1 (system property aicoolgo.server.bind overrides) at the given
     * port, 0 = any free port. Seed and images come from the directory in aicoolgo.server.dir,
     * default stubs/server relative to the working directory.
     */
    public static ApiServer start(int port) {
        try {
            Store store = Store.load(Paths.get(System.getProperty("aicoolgo.server.dir", "stubs/server")));
            InetAddress bind = InetAddress.getByName(System.getProperty("aicoolgo.server.bind", "127.0.0.1"));
            HttpServer http = HttpServer.create(new InetSocketAddress(bind, port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, executor, store);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + API; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API base URL: " + s.baseUrl());
    }

    // ---- hooks for tests and the /admin/ control: server-side effects no app call makes or shows ----

    /** The last SMS code "sent" to this phone (also printed on stdout), or null. */
    public String lastCode(String phone) { synchronized (store) { return store.lastCodes.get(phone); } }

    /** Sets options.android_version; above the app's version code it forces the update dialog. */
    public void setAndroidVersion(String version) { synchronized (store) { store.options.addProperty("android_version", version); } }

    /** Moves the server clock forward, applying the expiries that become due. */
    public void advanceClock(long millis) { synchronized (store) { store.clockOffset += millis; store.tick(); } }

    /** The platform ships a paid order ("1" to "2"). */
    public void shipOrder(String orderId) { hook(() -> store.ship(order(orderId))); }

    /** The platform refunds an order in "1" or "2" ("4"), crediting its amount back. */
    public void refundOrder(String orderId) { hook(() -> store.refund(order(orderId))); }

    /** The platform answers a feedback item (status becomes handled). */
    public void replyFeedback(String feedbackId, String reply) {
        hook(() -> {
            for (Store.Feedback f : store.feedback) {
                if (String.valueOf(f.id).equals(feedbackId)) { f.reply = reply; f.status = "2"; f.updated = store.now(); return; }
            }
            throw new Biz(3, "反馈不存在");
        });
    }

    /** Settles an open trade ("200", "300" or "500") as completed ("400") or failed ("600"). */
    public void settleTrade(String tradeId, boolean completed) {
        hook(() -> {
            for (Store.Trade t : store.trades) {
                if (!String.valueOf(t.id).equals(tradeId)) continue;
                if (!Arrays.asList("200", "300", "500").contains(t.status)) throw new Biz(4, "交易已结束");
                if (completed) store.completeTrade(t); else store.failTrade(t, "平台判定交易失败");
                return;
            }
            throw new Biz(3, "交易不存在");
        });
    }

    /** The platform clears a member's login password, as for an account opened without one. */
    public void clearPassword(String phone) { hook(() -> store.byPhone(phone).pwd = ""); }

    /** Chooses what verifyFinish decides: "300" (pass) or "400" (fail). */
    public void setVerifyPass(boolean pass) { synchronized (store) { store.rules.verifyPass = pass; } }

    private Store.Order order(String id) {
        for (Store.Order o : store.orders) if (String.valueOf(o.id).equals(id)) return o;
        throw new Biz(3, "订单不存在");
    }

    private void hook(Runnable r) {
        synchronized (store) {
            store.tick();
            try { r.run(); } catch (Biz b) { throw new IllegalStateException(b.getMessage()); }
        }
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (path.startsWith(API)) api(ex, path.substring(API.length()), body);
            else if (get && path.startsWith("/img/")) image(ex, path.substring(5));
            else if (get && path.startsWith("/download/")) download(ex);
            else if (get && (path.startsWith("/pages/") || path.startsWith("/articles/"))) page(ex, path);
            else if (path.startsWith("/admin/")) admin(ex, path.substring(7));
            else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(0, "服务器错误", JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath, byte[] body) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.body = body;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
        String[] seg = rawPath.isEmpty() ? new String[0] : rawPath.split("/");
        for (int i = 0; i < seg.length; i++) seg[i] = decode(seg[i].replace("+", "%2B"));
        form(ex.getRequestURI().getRawQuery(), r.query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
        else if (body.length > 0 && body[0] != '{' && body[0] != '[') form(new String(body, StandardCharsets.UTF_8), r.form);

        Route route = null;
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.path.length != seg.length) continue;
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; ok && i < seg.length; i++) {
                if ("{}".equals(rt.path[i])) args.add(seg[i]); else ok = rt.path[i].equals(seg[i]);
            }
            if (ok) { route = rt; r.args.addAll(args); break; }
        }
        if (route == null) { sendJson(ex, 404, envelope(404, "接口不存在", JsonNull.INSTANCE)); return; }

        JsonObject reply;
        int status = 200;
        synchronized (store) {
            store.tick();
            if (route.auth) identify(ex, r);
            if (route.auth && r.user == null) {
                status = 401;
                reply = envelope(401, "登录已失效，请重新登录", JsonNull.INSTANCE);
            } else {
                try {
                    reply = envelope(1, "", route.handler.handle(r));
                } catch (Biz b) {
                    reply = envelope(b.code, b.getMessage(), JsonNull.INSTANCE);
                }
            }
        }
        sendJson(ex, status, reply);
    }

    /** Accepts "Authentication: <b64>", "Authorization: <b64>" and "Authorization: Basic <b64>". */
    private void identify(HttpExchange ex, Req r) {
        for (String name : new String[]{"Authentication", "Authorization"}) {
            List<String> values = ex.getRequestHeaders().get(name);
            for (String v : values == null ? new ArrayList<String>() : values) {
                v = v.trim();
                if (v.regionMatches(true, 0, "Basic ", 0, 6)) v = v.substring(6).trim();
                String cred;
                try { cred = new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { continue; }
                int colon = cred.indexOf(':');
                if (colon < 0) continue;
                Store.User u = store.user(Store.id(cred.substring(0, colon)));
                String token = cred.substring(colon + 1);
                if (u != null && u.tokens.contains(token)) { r.user = u; r.token = token; return; }
            }
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement content) {
        return Store.obj("code", code, "msg", msg, "content", content);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (name.startsWith("up/")) synchronized (store) { data = store.uploads.get(name.substring(3)); }
        else if (name.matches("[A-Za-z0-9_.-]+")) data = store.readImage(name);
        if (data == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, data);
    }

    /** The update package named by options.android_url: a placeholder file, not an installable APK. */
    private void download(HttpExchange ex) throws IOException {
        String version;
        synchronized (store) { version = store.options.get("android_version").getAsString(); }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 32 * 1024) sb.append("placeholder update package, version ").append(version).append('\n');
        send(ex, 200, "application/vnd.android.package-archive", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Web pages opened in a WebView: /pages/<name> from the seed, /articles/<id> from the articles. */
    private void page(HttpExchange ex, String path) throws IOException {
        String html = null;
        synchronized (store) {
            if (path.startsWith("/pages/")) html = store.readPage(path.substring(7));
            else for (Store.Article a : store.articles) if (path.equals("/articles/" + a.id)) html = "<h3>" + a.title + "</h3>" + a.content;
        }
        if (html == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + html + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    /** /admin/<action>?... on the server's own address: the hooks for manual runs. */
    private void admin(HttpExchange ex, String action) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String id = q.getOrDefault("id", ""), out = "ok";
        try {
            switch (action) {
                case "code": out = String.valueOf(lastCode(q.getOrDefault("phone", ""))); break;
                case "ship": shipOrder(id); break;
                case "refund": refundOrder(id); break;
                case "reply": replyFeedback(id, q.getOrDefault("text", "")); break;
                case "trade": settleTrade(id, "true".equals(q.get("completed"))); break;
                case "verify": setVerifyPass(!"false".equals(q.get("pass"))); break;
                case "android-version": setAndroidVersion(q.getOrDefault("v", "1")); break;
                case "clock": advanceClock(Long.parseLong(q.getOrDefault("ms", "0"))); break;
                default: send(ex, 404, "text/plain", new byte[0]); return;
            }
        } catch (RuntimeException e) {
            out = "error: " + e.getMessage();
        }
        send(ex, 200, "text/plain; charset=utf-8", (out + "\n").getBytes(StandardCharsets.UTF_8));
    }

    // ---- parsing and writing ----

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException | IllegalArgumentException e) { return s; }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** multipart/form-data; parts need no Content-Type. */
    private static void multipart(byte[] body, String contentType, Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String disposition = "";
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(20).trim();
            }
            Matcher name = NAME.matcher(disposition), file = FILENAME.matcher(disposition);
            if (name.find()) {
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
                if (file.find()) {
                    Part p = new Part();
                    p.filename = file.group(1);
                    p.data = data;
                    r.files.put(name.group(1), p);
                } else {
                    r.form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
