// Stand-in for the app's backend server, written from the app's callers: reviews, "good" marks and companions.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static jp.meltara.stub.backend.Store.obj;

/**
 * review, review/register (post, reply or edit; images as Base64 in "image_data", removals in "image_delete"),
 * review/good (good_type 10, toggles), companion/list. A text holding a word of the seed's negative_words is
 * kept unapproved and answered with negative_word_type 1.
 */
final class ReviewHandlers {
    private ReviewHandlers() {}

    private static final int MAX_IMAGES = 4;

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/review", c -> info(st, c, review(st, c.i("lets_review_id", 0))));

        s.api("/api/review/register", c -> {
            JsonObject m = c.requireMember();
            int mid = m.get("member_id").getAsInt();
            int level = c.i("level", 1), type = c.i("target_type", 0), reviewId = c.i("review_id", 0), parentId = c.i("parent_review_id", 0);
            JsonObject r = reviewId > 0 ? review(st, reviewId) : null;
            if (r != null && r.get("t_member_id").getAsInt() != mid) throw new Fail(403, "review_id", "E-0403-0010", "このレビューは編集できません");
            if (r != null && c.has("update_date") && !c.text("update_date").equals(r.get("update_date").getAsString()))
                throw new Fail(409, "update_date", "E-0409-0010", "レビューがほかで更新されています。もう一度開き直してください");
            Fail.Check k = new Fail.Check();
            String cd = r != null ? r.get("target_cd").getAsString() : c.text("target_id");
            if (r == null && (type != 1 && type != 2 || PlanHandlers.target(st, type, cd) == null))
                k.error("target_id", "E-0404-0030", "レビューの対象が見つかりません");
            JsonObject parent = parentId > 0 ? st.reviews.get(parentId) : null;
            if (r == null && level > 1 && parent == null) k.error("parent_review_id", "E-0404-0040", "返信先のレビューが見つかりません");
            Rules.length(k, "review_title", c.text("review_title"), 50, false);
            Rules.length(k, "review_text", c.text("review_text"), 1000, true);
            int score = c.i("evaluation_score", 0);
            if (level == 1 && (score < 1 || score > 5)) k.error("evaluation_score", "E-0400-0601", "評価を1〜5で選んでください");
            String visit = c.text("visit_date");
            if (!visit.isEmpty()) {
                try {
                    if (YearMonth.parse(visit, DateTimeFormatter.ofPattern("uuuu-MM")).isAfter(YearMonth.now()))
                        k.error("visit_date", "E-0400-0602", "訪問時期に未来は選べません");
                } catch (DateTimeParseException e) {
                    k.error("visit_date", "E-0400-0602", "訪問時期が正しくありません");
                }
            }
            if (c.has("companion_cd") && st.find("companions", "companion_cd", c.text("companion_cd")) == null)
                k.error("companion_cd", "E-0400-0006", "選択肢が正しくありません");
            JsonArray images = r != null && r.has("images") ? r.getAsJsonArray("images").deepCopy() : new JsonArray();
            Set<String> del = new HashSet<>(c.list("image_delete"));
            JsonArray kept = new JsonArray();
            for (JsonElement im : images) if (!del.contains(im.getAsJsonObject().get("t_lets_review_image_id").getAsString())) kept.add(im);
            List<String> added = c.list("image_data");
            if (kept.size() + added.size() > MAX_IMAGES) k.error("image_data", "E-0400-0603", "画像は" + MAX_IMAGES + "枚までです");
            byte[][] data = new byte[added.size()][];
            for (int n = 0; n < added.size(); n++) {
                try {
                    data[n] = Base64.getMimeDecoder().decode(added.get(n));
                } catch (IllegalArgumentException e) {
                    data[n] = new byte[0];
                }
                if (data[n].length == 0) k.error("image_data", "E-0400-0012", "画像を読み込めません");
            }
            k.done();
            if (r == null) {
                int id = 1;
                for (int x : st.reviews.keySet()) id = Math.max(id, x + 1);
                r = obj("t_lets_review_id", id, "t_member_id", mid, "target_type", type, "target_cd", cd, "level", level, "create_date", Store.stamp());
                if (parent != null) Store.put(r, "parent_review_id", parentId, "root_review_id", Store.num(parent, "root_review_id", parentId));
                st.reviews.put(id, r);
            }
            int rid = r.get("t_lets_review_id").getAsInt();
            for (byte[] b : data) {
                int iid = rid * 100 + 1;
                for (JsonElement im : kept) iid = Math.max(iid, im.getAsJsonObject().get("t_lets_review_image_id").getAsInt() + 1);
                st.images.put("/img/review/" + iid + ".png", b);
                kept.add(obj("t_lets_review_image_id", iid, "review_image_url", st.url("/img/review/" + iid + ".png"), "disp_order", kept.size() + 1));
            }
            boolean negative = false;
            for (JsonElement w : st.arr("negative_words"))
                negative |= (c.text("review_title") + c.text("review_text")).contains(w.getAsString());
            Store.put(r, "images", kept, "review_title", c.text("review_title"), "review_text", c.text("review_text"), "evaluation_score", score,
                    "visit_date", visit, "companion_cd", c.text("companion_cd"), "update_date", Store.stamp(), "approval_status", negative ? 0 : 1);
            m.addProperty("first_review_f", 0);
            return obj("is_success", 1, "review_id", rid, "negative_word_type", negative ? 1 : 0);
        });

        s.api("/api/review/good", c -> {
            int mid = c.requireMember().get("member_id").getAsInt();
            JsonObject r = review(st, c.i("review_id", 0));
            if (c.i("good_type", 0) != 10) throw Fail.field("good_type", "E-0400-0604", "種類が正しくありません");
            if (r.get("t_member_id").getAsInt() == mid) throw new Fail(400, "review_id", "E-0400-0605", "自分のレビューには「いいね」できません");
            Set<Integer> g = st.goods.computeIfAbsent(r.get("t_lets_review_id").getAsInt(), x -> new HashSet<>());
            boolean on = g.add(mid) || !g.remove(mid);
            return obj("is_success", 1, "exec_type", on ? 1 : 2);
        });

        s.api("/api/companion/list", c -> obj("list", st.arr("companions")));
    }

    private static JsonObject review(Store st, int id) throws Fail {
        JsonObject r = st.reviews.get(id);
        if (r == null || Store.num(r, "del_f", 0) == 1) throw new Fail(404, "lets_review_id", "E-0404-0040", "レビューが見つかりません");
        return r;
    }

    /** The name shown for the author: real name when review_name_type is 1, else the nickname. */
    static String author(Store st, JsonObject r) {
        JsonObject m = st.members.get(r.get("t_member_id").getAsInt());
        if (m == null) return "退会したユーザー";
        if (Store.num(m, "review_name_type", 2) == 1)
            return (String.valueOf(Store.str(m, "last_name")) + " " + String.valueOf(Store.str(m, "first_name"))).replace("null", "").trim();
        return Store.str(m, "nick_name");
    }

    private static JsonObject info(Store st, Call c, JsonObject r) {
        int id = r.get("t_lets_review_id").getAsInt(), author = r.get("t_member_id").getAsInt(), type = r.get("target_type").getAsInt();
        JsonObject m = st.members.get(author), me = c.member(), t = PlanHandlers.target(st, type, r.get("target_cd").getAsString());
        JsonObject i = Store.pick(r, "parent_review_id", "level", "review_title", "review_text", "evaluation_score", "visit_date",
                "companion_cd", "create_date", "update_date");
        String img = Store.str(m, "image_url");
        return Store.put(i, "t_lets_review_id", id, "root_review_id", Store.num(r, "root_review_id", id), "t_member_id", author,
                "companion_name", Store.str(st.find("companions", "companion_cd", Store.str(r, "companion_cd")), "companion_name"),
                "member_image_url", img == null ? "" : img, "review_image_list", r.has("images") ? r.get("images") : new JsonArray(),
                "spot_cd", type == 1 ? Store.str(t, "spot_cd") : null, "spot_name", type == 1 ? Store.str(t, "spot_name") : null,
                "event_cd", type == 2 ? Store.str(t, "event_cd") : null, "event_name", type == 2 ? Store.str(t, "event_name") : null,
                "approval_status", Store.num(r, "approval_status", 1), "publish_status", Store.num(r, "publish_status", 1), "del_f", 0,
                "lets_service_use_f", Store.num(m, "lets_service_use_f", 0), "myself_post_f", me != null && me.get("member_id").getAsInt() == author ? 1 : 0,
                "review_name_type", Store.num(m, "review_name_type", 2), "author_name", author(st, r), "sms_auth_f", Store.str(m, "tel") == null ? 0 : 1,
                "post_count", st.reviews.values().stream().filter(x -> x.get("t_member_id").getAsInt() == author).count());
    }
}
