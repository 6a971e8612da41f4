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
            JsonObject i = new JsonObject();
            i.add("favorite_type_1", hits(want));
            i.add("favorite_type_2", hits(went));
            return i;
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
            if (fav > 0) {
                JsonObject f = new JsonObject();
                f.addProperty("favorite_type", fav);
                f.addProperty("create_date", Store.stamp());
                m.put(type + ":" + cd, f);
            }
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
                int sort = c.i("review_sort_type", 1);
                Comparator<JsonObject> byPost = Comparator.comparing(o -> st.reviews.get(o.get("target_id").getAsInt()).get("create_date").getAsString());
                order = sort == 2 ? byPost : sort == 3 ? Comparator.comparingInt((JsonObject o) -> st.reviews.get(o.get("target_id").getAsInt()).get("evaluation_score").getAsInt()).reversed()
                        : sort == 4 ? Comparator.comparingInt((JsonObject o) -> st.goods.getOrDefault(o.get("target_id").getAsInt(), java.util.Set.of()).size()).reversed()
                        : byPost.reversed();
            }
            hits.sort(order);
            JsonArray list = new JsonArray();
            for (int n = offset; n < hits.size() && n < offset + limit; n++) list.add(goOut(st, hits.get(n)));
            JsonObject i = StartHandlers.info("all_count", hits.size());
            i.addProperty("hit_count", list.size());
            i.addProperty("next_f", offset + list.size() < hits.size() ? 1 : 0);
            i.addProperty("next_offset", offset + list.size());
            i.add("list", list);
            return i;
        });

        s.api("/api/odekake/edit", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            int type = c.i("target_type", 0), target = c.i("target_id", 0);
            if (target(st, type, String.valueOf(target)) == null) throw new Fail(404, "target_id", "E-0404-0030", "対象が見つかりません");
            JsonObject e = entry(st, id, type, target);
            JsonObject i = StartHandlers.info("is_success", 1);
            if (e != null) {
                st.odekake.remove(e);
                i.addProperty("exec_type", 2);
                i.addProperty("odekake_id", e.get("odekake_id").getAsString());
                i.addProperty("success_msg", "おでかけリストから削除しました");
            } else {
                e = new JsonObject();
                e.addProperty("odekake_id", st.nextOdekakeId++);
                e.addProperty("member_id", id);
                e.addProperty("target_type", type);
                e.addProperty("target_id", target);
                e.addProperty("good_f", 0);
                e.addProperty("went_f", 0);
                e.addProperty("memo", "");
                e.addProperty("create_date", Store.stamp());
                st.odekake.add(e);
                i.addProperty("exec_type", 1);
                i.addProperty("odekake_id", e.get("odekake_id").getAsString());
                i.addProperty("success_msg", "おでかけリストに追加しました");
            }
            return i;
        });

        s.api("/api/odekake/attribute_edit", c -> {
            JsonObject e = own(st, c);
            int which = c.i("target_type", 0);
            if (which != 1 && which != 2) throw Fail.field("target_type", "E-0400-0503", "変更する項目が正しくありません");
            String key = which == 1 ? "good_f" : "went_f";
            int now = e.get(key).getAsInt() == 1 ? 0 : 1;
            e.addProperty(key, now);
            JsonObject i = StartHandlers.info("is_success", 1);
            i.addProperty("target_type", which);
            i.addProperty("exec_type", now == 1 ? 1 : 2);
            return i;
        });

        s.api("/api/odekake/memo_edit", c -> {
            JsonObject e = own(st, c);
            String memo = c.text("memo");
            if (memo.codePointCount(0, memo.length()) > 200) throw Fail.field("memo", "E-0400-0007", "メモは200文字以内で入力してください");
            e.addProperty("memo", memo);
            JsonObject i = StartHandlers.info("is_success", 1);
            i.addProperty("memo", memo);
            return i;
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
            JsonObject i = StartHandlers.info("hit_count", list.size());
            i.add("list", list);
            return i;
        });

        s.api("/api/browsing_history/delete", c -> {
            int type = c.i("target_type", 0);
            List<JsonObject> l = st.history.get(c.caller());
            if (l != null) l.removeIf(h -> type == 0 || h.get("target_type").getAsInt() == type);
            return StartHandlers.info("is_success", 1);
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
        return st.goods.getOrDefault(e.get("target_id").getAsInt(), java.util.Set.of()).contains(e.get("member_id").getAsInt()) ? 1 : 0;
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

    private static JsonObject hits(JsonArray l) {
        JsonObject o = StartHandlers.info("hit_count", l.size());
        o.add("list", l);
        return o;
    }

    private static JsonObject favorite(Store st, int type, String cd, JsonObject fav) {
        JsonObject t = target(st, type, cd);
        if (t == null) return null;
        JsonObject f = new JsonObject();
        f.addProperty("target_type", type);
        f.addProperty("status", type == 1 || PlaceHandlers.isOpen(t) ? 20 : 30);
        f.addProperty("cd", cd);
        f.add("name", t.get(type == 1 ? "spot_name" : "event_name"));
        f.addProperty("image_url", st.url("/img/" + (type == 1 ? "spot/" : "event/") + cd + ".png"));
        f.addProperty("detail_url", PlaceHandlers.detailUrl(st, type, cd));
        f.add("create_date", fav.get("create_date"));
        f.addProperty("open_date", type == 2 ? t.get("open_date_start").getAsString() + "〜" + t.get("open_date_end").getAsString() : null);
        f.addProperty("open_time", Store.str(t, "open_time"));
        f.add("coupon_f", t.get("coupon_f"));
        f.add("ticket_f", t.get("ticket_f"));
        JsonObject sp = type == 2 ? st.find("spots", "spot_cd", Store.str(t, "spot_cd")) : null;
        if (sp != null) {
            JsonObject o = new JsonObject();
            o.add("spot_cd", sp.get("spot_cd"));
            o.add("spot_name", sp.get("spot_name"));
            f.add("spot", o);
        }
        f.add("attribute", PlaceHandlers.attribute(st, t));
        f.add("station", PlaceHandlers.station(st, t));
        return f;
    }

    private static JsonObject goOut(Store st, JsonObject e) {
        int type = e.get("target_type").getAsInt();
        JsonObject t = target(st, type, e.get("target_id").getAsString());
        JsonObject g = new JsonObject();
        g.add("odekake_id", e.get("odekake_id"));
        g.addProperty("target_type", type);
        g.add("target_id", e.get("target_id"));
        g.add("create_date", e.get("create_date"));
        g.addProperty("good_f", good(st, e));
        g.add("went_f", e.get("went_f"));
        String memo = e.get("memo").getAsString();
        g.addProperty("memo_f", memo.isEmpty() ? 0 : 1);
        g.addProperty("memo_text", memo);
        if (type == 1 || type == 2) {
            String cd = t.get(type == 1 ? "spot_cd" : "event_cd").getAsString();
            g.addProperty("status", type == 1 || PlaceHandlers.isOpen(t) ? 1 : 0);
            g.addProperty("cd", cd);
            g.add("name", t.get(type == 1 ? "spot_name" : "event_name"));
            g.addProperty("image_url", st.url("/img/" + (type == 1 ? "spot/" : "event/") + cd + ".png"));
            g.addProperty("detail_url", PlaceHandlers.detailUrl(st, type, cd));
            if (type == 2) g.addProperty("open_date", t.get("open_date_start").getAsString() + "〜" + t.get("open_date_end").getAsString());
            g.add("coupon_f", t.get("coupon_f"));
            g.add("ticket_f", t.get("ticket_f"));
            JsonObject s = PlaceHandlers.station(st, t);
            if (s != null) for (String k : List.of("station_cd", "station_name", "walk_min")) g.add(k, s.get(k));
        } else if (type == 3) {
            g.addProperty("status", 1);
            g.add("cd", t.get("t_article_app_id"));
            g.add("name", t.get("title"));
            g.addProperty("image_url", st.url(Store.str(t, "image_path")));
            g.addProperty("detail_url", PlaceHandlers.detailUrl(st, 3, t.get("t_article_app_id").getAsString()));
        } else {
            JsonObject place = target(st, t.get("target_type").getAsInt(), t.get("target_cd").getAsString());
            g.addProperty("status", Store.num(t, "publish_status", 1) == 1 ? 1 : 0);
            g.add("cd", t.get("target_cd"));
            g.add("name", place == null ? null : place.get(t.get("target_type").getAsInt() == 1 ? "spot_name" : "event_name"));
            g.add("review_title", t.get("review_title"));
            g.add("review_text", t.get("review_text"));
            g.addProperty("author_name", ReviewHandlers.author(st, t));
            g.add("post_date", t.get("create_date"));
        }
        return g;
    }

    private static JsonObject history(Store st, int type, JsonObject t, JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("target_type", type);
        String cd = h.get("target_cd").getAsString();
        o.addProperty("target_cd", cd);
        o.add("create_date", h.get("create_date"));
        if (type == 3) {
            o.addProperty("target_id", Integer.parseInt(cd));
            o.add("name", t.get("title"));
            o.addProperty("image_url", st.url(Store.str(t, "image_path")));
            o.addProperty("detail_url", PlaceHandlers.detailUrl(st, 3, cd));
            return o;
        }
        o.add("target_id", t.get(type == 1 ? "spot_id" : "event_id"));
        o.add("name", t.get(type == 1 ? "spot_name" : "event_name"));
        o.addProperty("image_url", st.url("/img/" + (type == 1 ? "spot/" : "event/") + cd + ".png"));
        o.addProperty("detail_url", PlaceHandlers.detailUrl(st, type, cd));
        if (type == 2) o.addProperty("open_date", t.get("open_date_start").getAsString() + "〜" + t.get("open_date_end").getAsString());
        o.addProperty("open_time", Store.str(t, "open_time"));
        o.add("coupon_f", t.get("coupon_f"));
        o.add("ticket_f", t.get("ticket_f"));
        JsonArray spot = new JsonArray();
        JsonObject sp = type == 2 ? st.find("spots", "spot_cd", Store.str(t, "spot_cd")) : null;
        if (sp != null) {
            JsonObject x = new JsonObject();
            x.add("spot_cd", sp.get("spot_cd"));
            x.add("spot_name", sp.get("spot_name"));
            spot.add(x);
        }
        o.add("spot", spot);
        JsonArray attr = new JsonArray();
        attr.add(PlaceHandlers.attribute(st, t));
        o.add("attribute", attr);
        JsonArray sta = new JsonArray();
        JsonObject s = PlaceHandlers.station(st, t);
        if (s != null) sta.add(s);
        o.add("station", sta);
        o.add("icon", PlaceHandlers.icons(st, t));
        return o;
    }
}
