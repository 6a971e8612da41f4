// Stand-in for the app's backend server, written from the app's callers: app start, logging and app articles.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static jp.meltara.stub.backend.Store.obj;

/** appid/make, accesslog/register, device_key/save, ga/cdcreate, article/app (+detail). */
final class StartHandlers {
    private StartHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/appid/make", c -> {
            String id;
            do id = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            while (!st.appIds.add(id));
            return obj("app_id", id);
        });

        s.api("/api/accesslog/register", c -> {
            int n = st.accessCount.merge(c.caller(), 1, Integer::sum);
            s.print("access log " + c.caller() + " #" + n);
            return obj("is_success", 1);
        });

        s.api("/api/device_key/save", c -> {
            if (!c.has("device_key")) throw Fail.field("device_key", "E-0400-0001", "デバイスキーがありません");
            st.deviceKeys.put(c.has("app_id") ? c.appId() : c.caller(), c.text("device_key"));
            return obj("is_success", 1);
        });

        s.api("/api/ga/cdcreate", c -> {
            JsonObject m = c.member();
            JsonObject i = new JsonObject();
            List<String> areas = Store.list(m, "area_cd"), cats = Store.list(m, "category_cd");
            if (m != null) {
                String b = Store.str(m, "birthdate");
                i.add("CD_user", obj("CD_user_id", m.get("member_id").getAsString(), "CD_user_login", Store.isGuest(m) ? "guest" : "member",
                        "CD_user_gender", Store.str(m, "gender_type"), "CD_user_birthday", b == null || b.length() < 4 ? null : b.substring(0, 4),
                        "CD_user_marriage", Store.str(m, "marriage_type"), "CD_user_job", Store.str(m, "job_type"),
                        "CD_user_children", Store.str(m, "child_type"), "CD_user_area", String.join(",", areas), "CD_user_category", String.join(",", cats)));
            }
            i.add("CD_event", obj("CD_sv_area", areas.isEmpty() ? "none" : areas.get(0), "CD_sv_category", cats.isEmpty() ? "none" : cats.get(0)));
            return i;
        });

        s.api("/api/article/app", c -> {
            int limit = c.i("limit_cnt", Integer.MAX_VALUE);
            int hit = 0, shown = 0;
            JsonArray parents = new JsonArray();
            for (JsonElement pe : st.arr("articles")) {
                JsonObject p = pe.getAsJsonObject();
                List<JsonObject> kids = new ArrayList<>();
                for (JsonElement k : p.getAsJsonArray("children")) kids.add(k.getAsJsonObject());
                kids.sort(Comparator.comparingInt(k -> k.get("order").getAsInt()));
                JsonArray out = new JsonArray();
                for (JsonObject k : kids) {
                    hit++;
                    if (shown >= limit) continue;
                    shown++;
                    out.add(Store.put(Store.pick(k, "t_article_app_id", "title", "order", "publish_date"),
                            "image_url", st.url(Store.str(k, "image_path")), "new_flag", isNew(k) ? 1 : 0));
                }
                if (out.size() == 0) continue;
                parents.add(obj("parent_title", p.get("parent_title"), "parent_image_url", st.url(Store.str(p, "parent_image_path")), "children_list", out));
            }
            return obj("hit_count", hit, "parent_list", parents);
        });

        s.api("/api/article/app/detail", c -> {
            JsonObject k = article(st, c.text("t_article_app_id"));
            if (k == null) throw new Fail(404, "t_article_app_id", "E-0404-0001", "記事が見つかりません");
            st.recordHistory(c, 3, k.get("t_article_app_id").getAsString());
            JsonObject html = st.seed.getAsJsonObject("html");
            return Store.put(Store.pick(k, "t_article_app_id", "title", "body", "publish_date"),
                    "html_start", html.get("start"), "html_end", html.get("end"));
        });
    }

    static JsonObject article(Store st, String id) {
        for (JsonElement pe : st.arr("articles"))
            for (JsonElement k : pe.getAsJsonObject().getAsJsonArray("children"))
                if (k.getAsJsonObject().get("t_article_app_id").getAsString().equals(id)) return k.getAsJsonObject();
        return null;
    }

    /** NEW while published within the last 14 days. */
    private static boolean isNew(JsonObject k) {
        LocalDate d = LocalDate.parse(k.get("publish_date").getAsString().substring(0, 10), Store.DAY);
        return !d.isBefore(LocalDate.now().minusDays(14)) && !d.isAfter(LocalDate.now());
    }
}
