// Stand-in for the app's backend server, written from the app's callers: one request and the caller it names.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The parameters of one call (query string, JSON body or form, merged) and its caller. Every app call carries
 * the common keys app_id, member_id (empty or absent when not logged in), os and app_version; a web page's URL carries
 * them in "param". The caller is the member when member_id names one, else the guest entered from the app id, else the app id.
 */
final class Call {
    final BackendServer server;
    final String method;
    final String path;
    final JsonObject p;
    /** Set by a call that signs a member in, so its reply's app block already speaks for that member. */
    JsonObject signedIn;

    Call(BackendServer server, String method, String path, JsonObject p) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.p = p;
        // a web page's "param" (URL-safe Base64 of app_id=...&member_id=...&os=...) names its caller as an API call's keys do
        if (has("param")) for (String kv : new String(Base64.getUrlDecoder().decode(text("param")), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && !p.has(kv.substring(0, i))) p.addProperty(kv.substring(0, i), kv.substring(i + 1));
        }
    }

    /** A parameter as text; null when absent, JSON null or not a single value. */
    String s(String k) {
        JsonElement e = p.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A parameter as trimmed text, "" when absent. */
    String text(String k) {
        String v = s(k);
        return v == null ? "" : v.trim();
    }

    boolean has(String k) { return !text(k).isEmpty(); }

    /** An integer parameter ("5", 5 or "5.0"); def when absent or not a number. */
    int i(String k, int def) {
        try {
            return has(k) ? (int) Double.parseDouble(text(k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Double d(String k) {
        try {
            return has(k) ? Double.valueOf(text(k)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A list parameter: a JSON array, or one comma-separated value. */
    List<String> list(String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = p.get(k);
        if (e instanceof JsonArray) {
            for (JsonElement x : (JsonArray) e) if (x.isJsonPrimitive()) l.add(x.getAsString());
        } else if (has(k)) {
            for (String x : text(k).split(",")) if (!x.isBlank()) l.add(x.trim());
        }
        return l;
    }

    String appId() { return text("app_id"); }

    /** The member named by member_id, or null. */
    JsonObject member() {
        if (signedIn != null) return server.store.members.get(signedIn.get("member_id").getAsInt());
        int id = i("member_id", 0);
        if (id <= 0) id = server.store.guestApps.getOrDefault(appId(), 0);
        return id > 0 ? server.store.members.get(id) : null;
    }

    /** The member (guest or full), else 401. */
    JsonObject requireMember() throws Fail {
        JsonObject m = member();
        if (m == null) throw new Fail(401, "", "E-0401-0002", "ログインしてください");
        return m;
    }

    /** Key under which per-caller state (read news, history) is kept: "m<id>" or "a<app_id>". */
    String caller() {
        JsonObject m = member();
        return m != null ? "m" + m.get("member_id").getAsInt() : "a" + appId();
    }
}
