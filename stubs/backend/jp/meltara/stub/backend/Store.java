// Stand-in for the app's backend server, written from the app's callers: in-memory state over the seed data (/seed.json).
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state lives here; the server runs every enveloped call under this object's lock. */
final class Store {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    final BackendServer server;
    final JsonObject seed;
    final SecureRandom random = new SecureRandom();

    final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    int nextMemberId = 1;
    final Set<String> appIds = new HashSet<>();
    final JsonArray news = new JsonArray();
    volatile boolean newsWithdrawn;
    final Map<String, Set<Integer>> readNews = new HashMap<>();
    final Map<String, Set<Integer>> readNotices = new HashMap<>();
    final Map<String, Pending> pending = new LinkedHashMap<>();
    /** App ids whose calls are a guest member's (guest entry made from that app). */
    final Map<String, Integer> guestApps = new HashMap<>();
    long codeTtlMillis = 30 * 60 * 1000L;
    final Map<String, String> deviceKeys = new HashMap<>();
    final Map<String, Integer> accessCount = new HashMap<>();
    /** Member icons by path, served under /img/member/. */
    final Map<String, byte[]> images = new HashMap<>();
    /** Favourites per member: "targetType:cd" -> {favorite_type (1 want, 2 went), create_date}, in the order added. */
    final Map<Integer, LinkedHashMap<String, JsonObject>> favorites = new HashMap<>();
    /** Going-out plan entries {odekake_id, member_id, target_type, target_id, good_f, went_f, memo, create_date}. */
    final List<JsonObject> odekake = new ArrayList<>();
    int nextOdekakeId = 1;
    /** Reviews by id (seed plus posted) and the members who marked each "good". */
    final Map<Integer, JsonObject> reviews = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> goods = new HashMap<>();
    /** Cards per member and the one-use GMO tokens not yet spent (token -> card data). */
    final Map<Integer, List<JsonObject>> cards = new HashMap<>();
    final Map<String, JsonObject> gmoTokens = new HashMap<>();
    /** Stamp-rally state: "member:rallySpotId" -> stamp date; rallies a member joined as "member:rallyId". */
    final Map<String, String> stamps = new HashMap<>();
    final Set<String> joined = new HashSet<>();
    /** Browsing history per caller, newest last: {target_type, target_cd, create_date}. */
    final Map<String, List<JsonObject>> history = new HashMap<>();

    /** A mailed auth code waiting for its entry. */
    static final class Pending {
        String kind, email, code, caller;
        int memberId, misses;
        long expires;
        JsonObject data;
    }

    Store(BackendServer server) {
        this.server = server;
        this.seed = load();
        for (JsonElement m : seed.getAsJsonArray("members")) {
            JsonObject o = m.getAsJsonObject().deepCopy();
            int id = o.get("member_id").getAsInt();
            members.put(id, o);
            nextMemberId = Math.max(nextMemberId, id + 1);
        }
        for (JsonElement n : seed.getAsJsonArray("news")) news.add(n.deepCopy());
        for (JsonElement r : seed.getAsJsonArray("reviews")) reviews.put(r.getAsJsonObject().get("t_lets_review_id").getAsInt(), r.getAsJsonObject().deepCopy());
    }

    /** The seed file named by the system property meltara.seed, else seed.json on the class path or in stubs/backend. */
    private static JsonObject load() {
        String file = System.getProperty("meltara.seed");
        try (InputStream in = file != null ? Files.newInputStream(Path.of(file)) : Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(Files.readString(Path.of("stubs/backend/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(file != null ? "can't read the seed file " + file : "seed.json not found on the class path or in stubs/backend", e);
        }
    }

    // ---- helpers ----

    static LocalDateTime now() { return LocalDateTime.now(); }

    static String stamp() { return now().format(STAMP); }

    String url(String path) { return path == null || path.isEmpty() ? "" : server.baseUrl() + path; }

    JsonArray arr(String key) { return seed.getAsJsonArray(key); }

    /** The seed entry of list key whose field equals value, or null. */
    JsonObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsInt();
    }

    /** A JSON value of null, a JsonElement, a number, a boolean or text. */
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    /** Adds key, value pairs to an object; returns it. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], json(kv[n + 1]));
        return o;
    }

    /** Copies the named keys (null when absent) from one object into another; returns the target. */
    static JsonObject copy(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) to.add(k, from != null && from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        return to;
    }

    /** A new object with the named keys of from. */
    static JsonObject pick(JsonObject from, String... keys) { return copy(new JsonObject(), from, keys); }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static List<String> list(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o != null && o.get(k) instanceof JsonArray) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    // ---- members ----

    static boolean isGuest(JsonObject m) { return num(m, "guest", 0) == 1; }

    JsonObject memberByEmail(String email) {
        for (JsonObject m : members.values())
            if (!isGuest(m) && email.equalsIgnoreCase(String.valueOf(str(m, "email")))) return m;
        return null;
    }

    JsonObject newMember() {
        int id = nextMemberId++;
        JsonObject m = obj("member_id", id, "lets_id", String.format("L%07d", id), "nick_name", "", "guest", 0, "lets_service_use_f", 0, "mail_f", 0,
                "first_review_f", 1, "area_cd", new JsonArray(), "category_cd", new JsonArray(), "extra_address", new JsonArray(),
                "create_date", stamp(), "update_date", stamp());
        members.put(id, m);
        return m;
    }

    /** A guest member entered from the app with this app id: the server then takes that app's calls as the guest's. */
    int addGuest(String nickName, String appId) {
        JsonObject m = newMember();
        m.addProperty("guest", 1);
        m.addProperty("nick_name", nickName);
        int id = m.get("member_id").getAsInt();
        guestApps.put(appId, id);
        server.print("guest member " + id + " added for app " + appId);
        return id;
    }

    /** Drops what a member that quit leaves behind. */
    void forget(int id) {
        favorites.remove(id);
        odekake.removeIf(o -> o.get("member_id").getAsInt() == id);
        cards.remove(id);
        history.remove("m" + id);
        readNews.remove("m" + id);
        readNotices.remove("m" + id);
        stamps.keySet().removeIf(k -> k.startsWith(id + ":"));
        joined.removeIf(k -> k.startsWith(id + ":"));
        images.remove("/img/member/" + id + ".png");
        goods.values().forEach(g -> g.remove(id));
    }

    // ---- news ----

    Set<Integer> reads(Map<String, Set<Integer>> map, Call c) { return map.computeIfAbsent(c.caller(), k -> new HashSet<>()); }

    /** Notifications the caller sees: those for everyone and those addressed to its member id. */
    List<JsonObject> notifications(Call c) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject m = c.member();
        for (JsonElement e : arr("notifications")) {
            JsonObject n = e.getAsJsonObject();
            int to = num(n, "member_id", 0);
            if (to == 0 || m != null && to == m.get("member_id").getAsInt()) l.add(n);
        }
        return l;
    }

    boolean hasUnreadNews(Call c) {
        Set<Integer> r = reads(readNews, c);
        for (JsonElement n : news) if (!r.contains(n.getAsJsonObject().get("news_id").getAsInt())) return true;
        Set<Integer> rn = reads(readNotices, c);
        for (JsonObject n : notifications(c)) if (!rn.contains(n.get("t_notification_id").getAsInt())) return true;
        return false;
    }

    /** The news marked "forced": 1 in the seed that the caller has not read yet. */
    JsonArray forcedNews(Call c) {
        JsonArray a = new JsonArray();
        Set<Integer> r = reads(readNews, c);
        JsonObject html = seed.getAsJsonObject("html");
        for (JsonElement e : news) {
            JsonObject n = e.getAsJsonObject();
            int id = n.get("news_id").getAsInt();
            if (num(n, "forced", 0) != 1 || r.contains(id)) continue;
            a.add(put(pick(n, "news_id", "title", "body", "publish_date"), "icon_url", url(str(n, "icon_path")),
                    "html_start", html.get("start"), "html_end", html.get("end")));
        }
        return a;
    }

    // ---- auth codes ----

    /** Makes a key and a 6-digit code, "mails" the code, and returns the key. */
    String issueCode(String kind, String email, int memberId, JsonObject data, Call c) {
        Pending p = new Pending();
        p.kind = kind;
        p.email = email;
        p.memberId = memberId;
        p.data = data;
        p.caller = c.caller();
        p.code = String.format("%06d", random.nextInt(1_000_000));
        p.expires = System.currentTimeMillis() + codeTtlMillis;
        String key;
        do key = Long.toHexString(random.nextLong() & Long.MAX_VALUE); while (pending.containsKey(key));
        pending.put(key, p);
        server.mail(email, p.code);
        return key;
    }

    /** An unexpired code of this kind already mailed to email, or null. */
    Pending openCode(String kind, String email) {
        for (Pending p : pending.values())
            if (p.kind.equals(kind) && p.email.equalsIgnoreCase(email) && p.expires > System.currentTimeMillis()) return p;
        return null;
    }

    /**
     * Checks key + code; an empty key means the caller's latest code of that kind. Used codes are gone, and so is a
     * code after 5 wrong entries.
     */
    Pending useCode(String kind, String key, String code, Call c) throws Fail {
        Pending p = key.isEmpty() ? null : pending.get(key);
        if (key.isEmpty()) {
            for (Map.Entry<String, Pending> e : pending.entrySet())
                if (e.getValue().kind.equals(kind) && e.getValue().caller.equals(c.caller())) { key = e.getKey(); p = e.getValue(); }
        }
        if (p == null || !p.kind.equals(kind)) throw Fail.field("key_auth_id", "E-0400-0101", "認証情報が見つかりません。もう一度やり直してください");
        if (p.expires <= System.currentTimeMillis()) {
            pending.remove(key);
            throw Fail.field("auth_cd", "E-0400-0102", "認証コードの有効期限が切れています。再送信してください");
        }
        if (!code.matches("\\d{6}")) throw Fail.field("auth_cd", "E-0400-0103", "認証コードは6桁の数字で入力してください");
        if (!p.code.equals(code)) {
            if (++p.misses >= 5) pending.remove(key);
            throw Fail.field("auth_cd", "E-0400-0104", p.misses >= 5 ? "認証コードを5回間違えたため無効になりました。再送信してください" : "認証コードが正しくありません");
        }
        pending.remove(key);
        return p;
    }

    // ---- browsing history ----

    /** Records that the caller viewed a spot (1), event (2) or article (3); one entry per target, newest last. */
    void recordHistory(Call c, int type, String cd) {
        List<JsonObject> l = history.computeIfAbsent(c.caller(), k -> new ArrayList<>());
        l.removeIf(h -> h.get("target_type").getAsInt() == type && h.get("target_cd").getAsString().equals(cd));
        l.add(obj("target_type", type, "target_cd", cd, "create_date", stamp()));
    }
}
