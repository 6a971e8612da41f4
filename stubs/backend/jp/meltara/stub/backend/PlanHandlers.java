// Stand-in for the app's backend server, written from the app's callers: favourites, the going-out plan and browsing history.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static jp.meltara.stub.backend.Store.obj;

/**
 * favorite (+edit), odekake (+edit, attribute_edit, memo_edit), browsing_history (+delete).
 * favorite/edit takes favorite_type 0 none, 1 want, 2 went (the app's FavoriteType); the list answers want in
 * favorite_type_1 and went in favorite_type_2. Target types: 1 spot, 2 event, 3 article, 4 feature, 6 review.
 */
final class PlanHandlers {
    private PlanHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/favorite", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            int type = c.i("target_type", 0);
            if (type != 1 && type != 2) throw Fail.field("target_type", "E-0400-0501", "対象の種類が正しくありません");
            JsonArray want = new JsonArray(), went = new JsonArray();
            List<Map.Entry<String, JsonObject>> l = new ArrayList<>(st.favorites.getOrDefault(id, new LinkedHashMap<>()).entrySet());
            for (int n = l.size() - 1; n >= 0; n--) {
                String[] k = l.get(n).getKey().split(":", 2);
                if (Integer.parseInt(k[0]) != type) continue;
                JsonObject f = favorite(st, type, k[1], l.get(n).getValue());
                if (f != null) (l.get(n).getValue().get("favorite_type").getAsInt() == 1 ? want : went).add(f);
            }
            return obj("favorite_type_1", hits(want), "favorite_type_2", hits(went));
        });

        s.api("/api/favorite/edit", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            int type = c.i("target_type", 0), fav = c.i("favorite_type", -1);
            String cd = c.text("target_cd");
            if (type != 1 && type != 2) throw Fail.field("target_type", "E-0400-0501", "対象の種類が正しくありません");
            if (fav < 0 || fav > 2) throw Fail.field("favorite_type", "E-0400-0502", "お気に入りの種類が正しくありません");
            if (target(st, type, cd) == null) throw new Fail(404, "target_cd", "E-0404-0030", "対象が見つかりません");
            LinkedHashMap<String, JsonObject> m = st.favorites.computeIfAbsent(id, k -> new LinkedHashMap<>());
            m.remove(type + ":" + cd);
            if (fav > 0) m.put(type + ":" + cd, obj("favorite_type", fav, "create_date", Store.stamp()));
            return MemberHandlers.success(fav == 1 ? "「行きたい」に登録しました" : fav == 2 ? "「行った」に登録しました" : "お気に入りから外しました");
        });

        s.api("/api/odekake", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            int type = c.i("target_type", 0), offset = Math.max(0, c.i("offset", 0)), limit = Math.max(1, c.i("limit", 20));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : st.odekake) {
                if (o.get("member_id").getAsInt() != id || o.get("target_type").getAsInt() != type) continue;
                JsonObject t = target(st, type, o.get("target_id").getAsString());
                if (t == null) continue;
                if (c.has("good_f") && good(st, o) != c.i("good_f", 0)) continue;
                if (c.has("went_f") && o.get("went_f").getAsInt() != c.i("went_f", 0)) continue;
                if (c.i("open_event_f", 0) == 1 && type == 2 && !PlaceHandlers.isOpen(t)) continue;
                hits.add(o);
            }
            Comparator<JsonObject> order = Comparator.comparingInt((JsonObject o) -> o.get("odekake_id").getAsInt()).reversed();
            if (type == 6) {
                // the app's order: 1 most goods, 2 newest post (also when absent), 3 best rated, 4 worst rated
                int sort = c.i("review_sort_type", 2);
                Comparator<JsonObject> byPost = Comparator.comparing(o -> st.reviews.get(o.get("target_id").getAsInt()).get("create_date").getAsString());
                Comparator<JsonObject> byScore = Comparator.comparingInt((JsonObject o) -> st.reviews.get(o.get("target_id").getAsInt()).get("evaluation_score").getAsInt());
                order = sort == 3 ? byScore.reversed() : sort == 4 ? byScore
                        : sort == 1 ? Comparator.comparingInt((JsonObject o) -> st.goods.getOrDefault(o.get("target_id").getAsInt(), Set.of()).size()).reversed()
                        : byPost.reversed();
            }
            hits.sort(order);
            JsonArray list = new JsonArray();
            for (int n = offset; n < hits.size() && n < offset + limit; n++) list.add(goOut(st, hits.get(n)));
            return obj("all_count", hits.size(), "hit_count", list.size(), "next_f", offset + list.size() < hits.size() ? 1 : 0,
                    "next_offset", offset + list.size(), "list", list);
        });

        s.api("/api/odekake/edit", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            int type = c.i("target_type", 0), target = c.i("target_id", 0);
            if (target(st, type, String.valueOf(target)) == null) throw new Fail(404, "target_id", "E-0404-0030", "対象が見つかりません");
            JsonObject e = entry(st, id, type, target);
            boolean add = e == null;
            if (add) st.odekake.add(e = obj("odekake_id", st.nextOdekakeId++, "member_id", id, "target_type", type, "target_id", target,
                    "good_f", 0, "went_f", 0, "memo", "", "create_date", Store.stamp()));
            else st.odekake.remove(e);
            return obj("is_success", 1, "exec_type", add ? 1 : 2, "odekake_id", e.get("odekake_id").getAsString(),
                    "success_msg", add ? "おでかけリストに追加しました" : "おでかけリストから削除しました");
        });

        s.api("/api/odekake/attribute_edit", c -> {
            JsonObject e = own(st, c);
            int which = c.i("target_type", 0);
            if (which != 1 && which != 2) throw Fail.field("target_type", "E-0400-0503", "変更する項目が正しくありません");
            String key = which == 1 ? "good_f" : "went_f";
            int now = e.get(key).getAsInt() == 1 ? 0 : 1;
            e.addProperty(key, now);
            return obj("is_success", 1, "target_type", which, "exec_type", now == 1 ? 1 : 2);
        });

        s.api("/api/odekake/memo_edit", c -> {
            JsonObject e = own(st, c);
            String memo = c.text("memo");
            if (memo.codePointCount(0, memo.length()) > 200) throw Fail.field("memo", "E-0400-0007", "メモは200文字以内で入力してください");
            e.addProperty("memo", memo);
            return obj("is_success", 1, "memo", memo);
        });

        s.api("/api/browsing_history", c -> {
            int type = c.i("target_type", 0);
            JsonArray list = new JsonArray();
            List<JsonObject> l = st.history.getOrDefault(c.caller(), List.of());
            for (int n = l.size() - 1; n >= 0 && list.size() < 50; n--) {
                JsonObject h = l.get(n);
                if (h.get("target_type").getAsInt() != type) continue;
                JsonObject t = target(st, type, h.get("target_cd").getAsString());
                if (t != null) list.add(history(st, type, t, h));
            }
            return hits(list);
        });

        s.api("/api/browsing_history/delete", c -> {
            int type = c.i("target_type", 0);
            List<JsonObject> l = st.history.get(c.caller());
            if (l != null) l.removeIf(h -> type == 0 || h.get("target_type").getAsInt() == type);
            return obj("is_success", 1);
        });
    }

    /** The seed object a target names: spot/event by cd or id, article by id, review by id; null when none. */
    static JsonObject target(Store st, int type, String key) {
        switch (type) {
            case 1: {
                JsonObject o = st.find("spots", "spot_cd", key);
                return o != null ? o : st.find("spots", "spot_id", key);
            }
            case 2: {
                JsonObject o = st.find("events", "event_cd", key);
                return o != null ? o : st.find("events", "event_id", key);
            }
            case 3: return StartHandlers.article(st, key);
            case 6:
                try {
                    return st.reviews.get(Integer.parseInt(key));
                } catch (NumberFormatException e) {
                    return null;
                }
            default: return null;
        }
    }

    private static JsonObject entry(Store st, int member, int type, int target) {
        for (JsonObject o : st.odekake)
            if (o.get("member_id").getAsInt() == member && o.get("target_type").getAsInt() == type && o.get("target_id").getAsInt() == target) return o;
        return null;
    }

    private static JsonObject own(Store st, Call c) throws Fail {
        int id = c.requireMember().get("member_id").getAsInt(), oid = c.i("odekake_id", 0);
        for (JsonObject o : st.odekake)
            if (o.get("odekake_id").getAsInt() == oid && o.get("member_id").getAsInt() == id) return o;
        throw new Fail(404, "odekake_id", "E-0404-0031", "おでかけリストに見つかりません");
    }

    /** A review's good flag is the member's "good" on it; other entries keep their own flag. */
    private static int good(Store st, JsonObject e) {
        if (e.get("target_type").getAsInt() != 6) return e.get("good_f").getAsInt();
        return st.goods.getOrDefault(e.get("target_id").getAsInt(), Set.of()).contains(e.get("member_id").getAsInt()) ? 1 : 0;
    }

    /** Spot/event list mark: 2 want, 3 went, 1 kept in the plan, 0 none. */
    static int markType(Store st, Call c, int type, String cd, int id) {
        JsonObject m = c.member();
        if (m == null) return 0;
        int mid = m.get("member_id").getAsInt();
        JsonObject f = st.favorites.getOrDefault(mid, new LinkedHashMap<>()).get(type + ":" + cd);
        if (f != null) return f.get("favorite_type").getAsInt() + 1;
        return entry(st, mid, type, id) != null ? 1 : 0;
    }

    static boolean hasMemo(Store st, Call c, int type, int id) {
        JsonObject m = c.member();
        JsonObject e = m == null ? null : entry(st, m.get("member_id").getAsInt(), type, id);
        return e != null && !e.get("memo").getAsString().isEmpty();
    }

    private static JsonObject hits(JsonArray l) { return obj("hit_count", l.size(), "list", l); }

    private static JsonObject favorite(Store st, int type, String cd, JsonObject fav) {
        JsonObject t = target(st, type, cd);
        if (t == null) return null;
        JsonArray sp = PlaceHandlers.places(st, t);
        return Store.put(PlaceHandlers.place(st, type, t, "cd", "name"), "target_type", type, "status", type == 1 || PlaceHandlers.isOpen(t) ? 20 : 30,
                "create_date", fav.get("create_date"), "spot", sp.size() > 0 ? sp.get(0) : null, "attribute", PlaceHandlers.attribute(st, t),
                "station", PlaceHandlers.station(st, t));
    }

    private static JsonObject goOut(Store st, JsonObject e) {
        int type = e.get("target_type").getAsInt();
        JsonObject t = target(st, type, e.get("target_id").getAsString()), g;
        if (type == 1 || type == 2) {
            g = PlaceHandlers.place(st, type, t, "cd", "name");
            g.addProperty("status", type == 1 || PlaceHandlers.isOpen(t) ? 1 : 0);
            JsonObject s = PlaceHandlers.station(st, t);
            Store.copy(g, s, "station_cd", "station_name", "walk_min");
        } else if (type == 3) {
            String id = t.get("t_article_app_id").getAsString();
            g = obj("status", 1, "cd", id, "name", t.get("title"), "image_url", st.url(Store.str(t, "image_path")), "detail_url", PlaceHandlers.detailUrl(st, 3, id));
        } else {
            JsonObject place = target(st, t.get("target_type").getAsInt(), t.get("target_cd").getAsString());
            g = obj("status", Store.num(t, "publish_status", 1) == 1 ? 1 : 0, "cd", t.get("target_cd"),
                    "name", place == null ? null : place.get(t.get("target_type").getAsInt() == 1 ? "spot_name" : "event_name"),
                    "review_title", t.get("review_title"), "review_text", t.get("review_text"), "author_name", ReviewHandlers.author(st, t),
                    "post_date", t.get("create_date"), "detail_url", st.url("/webview/review/detail/?t_lets_review_id=" + t.get("t_lets_review_id")));
        }
        String memo = e.get("memo").getAsString();
        Store.copy(g, e, "odekake_id", "target_type", "target_id", "create_date", "went_f");
        return Store.put(g, "good_f", good(st, e), "memo_f", memo.isEmpty() ? 0 : 1, "memo_text", memo);
    }

    private static JsonObject history(Store st, int type, JsonObject t, JsonObject h) {
        String cd = h.get("target_cd").getAsString();
        JsonObject o;
        if (type == 3) {
            o = obj("target_id", Integer.parseInt(cd), "name", t.get("title"), "image_url", st.url(Store.str(t, "image_path")),
                    "detail_url", PlaceHandlers.detailUrl(st, 3, cd));
        } else {
            o = PlaceHandlers.place(st, type, t, "target_cd", "name");
            Store.put(o, "target_id", t.get(type == 1 ? "spot_id" : "event_id"), "spot", PlaceHandlers.places(st, t));
            PlaceHandlers.lists(st, t, o, false);
        }
        return Store.put(o, "target_type", type, "target_cd", cd, "create_date", h.get("create_date"));
    }
}
