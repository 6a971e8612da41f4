// Stand-in for the app's backend server, written from the app's callers (jp.meltara.api.*): one port for every host the app names.
package jp.meltara.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Routes by path only (the app's host setting points every fixed host here). App-backend calls get the
 * envelope {result:{status_cd}, error:[...], app:{...}, info:{...}}, always with HTTP 200.
 */
public final class BackendServer {

    /** An app-backend call: returns the info object (null for none) or throws {@link Fail}. */
    interface Api { JsonObject handle(Call c) throws Fail; }

    /** A call answered without the envelope (GMO, OpenWeather, postcode lookup, group list). */
    interface Raw { JsonElement handle(Call c); }

    /** A web page the app's WebView loads (served as HTML). */
    /** A page's HTML, or "redirect:" and the URL the browser is sent on to. */
    interface Page { String handle(Call c); }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The stamp animation every stamp hands out (a GIF, as the app loads it). */
    static final String STAMP_ANIMATION = "/megry/animation/stamp.gif";
    /** What every image under /img/ (the seed's pictures) and the stamp animation answer, unless a member's upload is there. */
    private static final byte[] PLACEHOLDER_PNG = placeholder("png"), PLACEHOLDER_GIF = placeholder("gif");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Api> apis = new LinkedHashMap<>();
    private final Map<String, Raw> raws = new LinkedHashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Store store;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.store = new Store(this);
        StartHandlers.register(this);
        NewsHandlers.register(this);
        LoginHandlers.register(this);
        MemberHandlers.register(this);
        PlaceHandlers.register(this);
        PlanHandlers.register(this);
        ReviewHandlers.register(this);
        CardHandlers.register(this);
        GroupHandlers.register(this);
        StampHandlers.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer s = new BackendServer(h);
            h.start();
            s.print("backend stand-in listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in can't listen on port " + port, e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every line this server printed, mails included ("MAIL to=... code=..."). */
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    // ---- admin setters for tests (plain methods, not HTTP) ----

    /** The seed's app.maintenance_message, or null when it is empty: while set, every enveloped call answers status_cd 503 with it. */
    String maintenance() {
        String m = Store.str(store.seed.getAsJsonObject("app"), "maintenance_message");
        return m == null || m.isEmpty() ? null : m;
    }

    /** Sets one app.home_tab flag (recommend_f, event_f, ...) as every later answer hands it out. */
    public void setHomeTab(String flag, int value) { synchronized (store) { store.seed.getAsJsonObject("app").getAsJsonObject("home_tab").addProperty(flag, value); } }

    /** True: no news or notice is published (the news list answers empty lists); false publishes them again. */
    public void setNewsWithdrawn(boolean withdrawn) { store.newsWithdrawn = withdrawn; }

    /** Adds a full member as a finished registration leaves one (profile as the seed's first member, no reviews yet); returns its member_id. */
    public int addMember(String email, String password) {
        synchronized (store) {
            JsonObject m = store.newMember(), like = store.members.values().iterator().next();
            for (String k : like.keySet()) if (!m.has(k)) m.add(k, like.get(k).deepCopy());
            Store.put(m, "email", email, "password", password, "lets_service_use_f", 1, "area_cd", like.get("area_cd").deepCopy(),
                    "category_cd", like.get("category_cd").deepCopy());
            return m.get("member_id").getAsInt();
        }
    }

    /** A field of the member with this e-mail, as JSON (e.g. area_cd → ["A01"]), or null. */
    public String memberField(String email, String key) {
        synchronized (store) {
            JsonObject m = store.memberByEmail(email);
            return m == null || m.get(key) == null ? null : GSON.toJson(m.get(key));
        }
    }

    /** app.point_f: 1 skips the registration-complete page after the member info is completed. */
    public void setPointF(int pointF) { synchronized (store) { store.seed.getAsJsonObject("app").addProperty("point_f", pointF); } }

    /** Joins a member to a stamp rally (as the rally's web entry form does). */
    public void joinRally(int memberId, int rallyId) { synchronized (store) { store.joined.add(memberId + ":" + rallyId); } }

    /** The last code mailed to this address, or null. */
    public String lastMailCode(String email) {
        String p = "MAIL to=" + email + " code=";
        List<String> l = log();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).startsWith(p)) return l.get(i).substring(p.length());
        return null;
    }

    // ---- plumbing ----

    void api(String path, Api h) { apis.put(norm(path), h); }

    void raw(String path, Raw h) { raws.put(norm(path), h); }

    void page(String path, Page h) { pages.put(norm(path), h); }

    void print(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    void mail(String email, String code) { print("MAIL to=" + email + " code=" + code); }

    private static String norm(String p) {
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = norm(ex.getRequestURI().getPath());
        JsonElement out;
        int http = 200;
        try {
            byte[] img;
            synchronized (store) { img = store.images.get(path); }
            if (img == null && path.startsWith("/img/")) img = PLACEHOLDER_PNG;
            if (img == null && path.equals(STAMP_ANIMATION)) img = PLACEHOLDER_GIF;
            if (img != null) {
                print("GET " + path + " (image)");
                send(ex, 200, img[0] == (byte) 0xFF ? "image/jpeg" : img[0] == 'G' ? "image/gif" : "image/png", img);
                return;
            }
            Call c = new Call(this, ex.getRequestMethod(), path, params(ex));
            if (pages.containsKey(path)) {
                String html;
                synchronized (store) { html = pages.get(path).handle(c); }
                print("GET " + path + " (page)");
                if (html.startsWith("redirect:")) ex.getResponseHeaders().set("Location", html.substring(9));
                send(ex, html.startsWith("redirect:") ? 302 : 200, "text/html; charset=utf-8", html.startsWith("redirect:") ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api a = apis.get(path);
            Raw r = raws.get(path);
            if (a != null) {
                out = envelope(c, a);
            } else if (r != null) {
                synchronized (store) { out = r.handle(c); }
            } else {
                http = 404;
                out = Store.obj("message", "no such path: " + path);
            }
            print(ex.getRequestMethod() + " " + path + " -> " + (a != null ? out.getAsJsonObject().getAsJsonObject("result").get("status_cd") : http));
        } catch (RuntimeException e) {
            print("ERROR " + path + " " + e);
            http = 500;
            out = new JsonObject();
        }
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private JsonObject envelope(Call c, Api a) {
        JsonObject info = null;
        Fail fail = null;
        String maintenance = maintenance();
        if (maintenance != null) {
            fail = new Fail(503, "", "", maintenance);
        } else {
            try {
                synchronized (store) { info = a.handle(c); }
            } catch (Fail f) {
                fail = f;
            }
        }
        JsonObject o = Store.obj("result", Store.obj("status_cd", fail == null ? 200 : fail.status), "error", fail == null ? new JsonArray() : fail.errors);
        synchronized (store) { o.add("app", appBlock(c)); }
        if (info != null) o.add("info", info);
        return o;
    }

    /** The app block every enveloped reply carries (App.kt plus the flags the interceptor reads). */
    JsonObject appBlock(Call c) {
        JsonObject seed = store.seed.getAsJsonObject("app");
        JsonObject m = c.member();
        int up = versionUp(c.text("app_version"), seed);
        return Store.obj("version_up_status", up, "version_up_message", up == 3 ? seed.get("force_update_message") : up == 2 ? seed.get("update_message") : "", "exam_f", 0,
                "store_url", baseUrl() + seed.get("store_path").getAsString(), "is_login", m != null ? 1 : 0, "is_guest", m != null && Store.isGuest(m) ? 1 : 0,
                "news_unread_f", store.hasUnreadNews(c) ? 1 : 0, "group_unread_f", 0, "force_disp_news", store.forcedNews(c),
                "home_tab", seed.get("home_tab").deepCopy(), "sns_login", seed.get("sns_login").deepCopy(), "point_f", seed.get("point_f"),
                "henai_service_use_f", seed.get("henai_service_use_f"), "lets_service_use_f", m == null ? 1 : m.get("lets_service_use_f").getAsInt());
    }

    /** 3 (forced update) below the seed's oldest_version, 2 (optional update) below its newest_version, else 1; an app that names no version is let be. */
    private static int versionUp(String appVersion, JsonObject seed) {
        if (appVersion.isEmpty()) return 1;
        return older(appVersion, seed.get("oldest_version").getAsString()) ? 3 : older(appVersion, seed.get("newest_version").getAsString()) ? 2 : 1;
    }

    /** Dotted versions compared part by part as numbers ("1.9" is older than "1.10"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int num(String part) {
        String d = part.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** One plain grey 8x8 picture in the format given. */
    private static byte[] placeholder(String format) {
        BufferedImage i = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) i.setRGB(x, y, 0xCCCCCC);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(i, format, o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }

    /** Query string, JSON body or form body, merged into one object (body keys win). */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String s = new String(body, StandardCharsets.UTF_8);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("json") || s.trim().startsWith("{")) {
                JsonElement e = JsonParser.parseString(s);
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
            } else {
                form(s, p);
            }
        }
        return p;
    }

    private static void form(String q, JsonObject p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            p.addProperty(k, v);
        }
    }

    /** Console start: java ... BackendServer [port] (default 18080); runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
