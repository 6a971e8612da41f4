// Stand-in for the app's backend server, written from the app's callers: the stamp-rally mini-app's five calls and its benefit entry form.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static jp.meltara.stub.backend.Store.copy;
import static jp.meltara.stub.backend.Store.obj;

/**
 * stamprally/checkpoint/list, stamprally/checkpoint/detail, stamprally/detail, stamprally/stamp/location,
 * stamprally/stamp/qr (the app names no paths for these; these are the ones agreed for it). A member joins a rally
 * through the rally's web entry form (seed "joined", or {@link BackendServer#joinRally}). open_status: 0 not yet
 * open, 1 open, 2 ended. A location stamp needs the position within the rally's stamp_get_range; a checkpoint that
 * carries a qrcode in the seed is stamped by scanning it (qrcode_f 1).
 */
final class StampHandlers {
    private StampHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        // the benefit entry form (the page the app opens for entry_form and guest_entry_form): a guest's entry (item_id given)
        // is sent to the guest entry below with the page's own query, as its hidden fields hold it
        s.page("/webview/stamprally/benefit/entry", c -> {
            String to = c.has("item_id") && c.member() == null ? "/webview/stamprally/benefit/entry/guest/" : "/webview/stamprally/benefit/confirm/";
            StringBuilder form = new StringBuilder("<form method=\"get\" action=\"" + to + "\">");
            for (String k : new String[]{"param", "stamprally_id", "item_id", "extra_address_f"}) if (c.has(k)) form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(c.text(k)).append("\">");
            return page(st, "特典応募フォーム", form + "<input type=\"submit\" value=\"応募する\"></form>");
        });

        // the guest entry sent: the requesting app (its "param") becomes a guest member, so later replies carry is_guest
        s.page("/webview/stamprally/benefit/entry/guest", c -> {
            if (c.member() == null && !c.appId().isEmpty()) st.addGuest("ゲスト", c.appId());
            return page(st, "応募を受け付けました", "<p>ゲストとして応募を受け付けました。</p>");
        });

        s.api("/api/stamprally/detail", c -> {
            JsonObject r = rally(st, c.i("t_stamprally_id", 0));
            JsonObject i = Store.pick(r, "t_stamprally_id", "stamprally_name", "execution_type", "open_date_start", "open_date_end",
                    "benefit_date_start", "benefit_date_end", "area", "lead_text", "remarks", "qrcode_f", "member_registration_type", "rules_note");
            return Store.put(i, "image_url", st.url(Store.str(r, "image_path")), "open_status", open(r, "open_date"), "benefit_status", open(r, "benefit_date"),
                    "url", st.url("/megry/stamp_rally/detail/?t_stamprally_id=" + r.get("t_stamprally_id")), "join_f", joined(st, c, r) ? 1 : 0);
        });

        s.api("/api/stamprally/checkpoint/list", c -> {
            JsonObject r = rally(st, c.i("t_stamprally_id", 0));
            Double lat = c.d("lat"), lon = c.d("lon");
            JsonArray list = new JsonArray();
            int got = 0;
            for (JsonElement e : r.getAsJsonArray("spots")) {
                JsonObject cp = e.getAsJsonObject(), spot = spot(st, cp);
                String date = stampDate(st, c, cp);
                if (date != null) got++;
                Double dist = cp.get("location_f").getAsInt() == 1 && lat != null && lon != null
                        ? Math.round(PlaceHandlers.distance(lat, lon, spot.get("lat").getAsDouble(), spot.get("lon").getAsDouble()) * 10) / 10.0 : null;
                JsonObject sta = PlaceHandlers.station(st, spot);
                JsonObject o = obj("t_stamprally_spot_id", cp.get("t_stamprally_spot_id"), "t_spot_id", spot.get("spot_id"), "spot_name", spot.get("spot_name"),
                        "stamp_date", date == null ? null : date.substring(0, 10).replace('/', '.'), "lat", spot.get("lat"), "lon", spot.get("lon"),
                        "distance", dist, "location_f", cp.get("location_f"), "qrcode_f", qr(cp),
                        "main_image_url", st.url("/img/spot/" + spot.get("spot_cd").getAsString() + ".png"),
                        "station_name", sta == null ? "" : sta.get("station_name"), "acquired_f", date != null ? 1 : 0,
                        "stamp_available_f", date == null && joined(st, c, r) && open(r, "open_date") == 1 && dist != null && dist <= range(r) ? 1 : 0,
                        "stamp_get_range", range(r));
                list.add(o);
            }
            return obj("t_stamprally_id", r.get("t_stamprally_id"), "stamprally_name", r.get("stamprally_name"), "image_url", st.url(Store.str(r, "image_path")),
                    "all_stamp_count", list.size(), "acquired_stamp_count", got, "join_f", joined(st, c, r) ? 1 : 0, "stamp_get_range", range(r),
                    "open_status", open(r, "open_date"), "list", list);
        });

        s.api("/api/stamprally/checkpoint/detail", c -> {
            JsonObject[] found = checkpoint(st, "t_stamprally_spot_id", c.text("t_stamprally_spot_id"));
            JsonObject r = found[0], cp = found[1], spot = spot(st, cp);
            String cd = spot.get("spot_cd").getAsString();
            return obj("t_stamprally_spot_id", cp.get("t_stamprally_spot_id"), "t_spot_id", spot.get("spot_id"), "t_stamprally_id", r.get("t_stamprally_id"),
                    "spot_cd", cd, "spot_name", spot.get("spot_name"), "lead_text", cp.get("pr_text"), "main_image_url", st.url("/img/spot/" + cd + ".png"),
                    "stamp_distance", range(r), "location_f", cp.get("location_f"), "qrcode_f", qr(cp), "open_date_start", r.get("open_date_start"),
                    "open_date_end", r.get("open_date_end"), "pr_text", cp.get("pr_text"), "granting_conditions", cp.get("granting_conditions"),
                    "note", r.get("remarks"), "open_time", spot.get("open_time"), "holiday", "", "official_url", PlaceHandlers.detailUrl(st, 1, cd),
                    "official_url_label", "スポット詳細", "stamp_f", stampDate(st, c, cp) != null ? 1 : 0);
        });

        s.api("/api/stamprally/stamp/location", c -> {
            JsonObject m = c.requireMember();
            JsonObject[] found = checkpoint(st, "t_stamprally_spot_id", c.text("t_stamprally_spot_id"));
            JsonObject r = found[0], cp = found[1], spot = spot(st, cp);
            if (!joined(st, c, r)) throw new Fail(403, "", "E-0403-0020", "スタンプラリーに参加していません");
            if (open(r, "open_date") != 1) throw new Fail(400, "", "E-0400-0805", "スタンプラリーの開催期間外です");
            if (stampDate(st, c, cp) != null) throw new Fail(409, "", "E-0409-0801", "このスタンプは取得済みです");
            if (cp.get("location_f").getAsInt() != 1) throw new Fail(400, "", "E-0400-0802", "このチェックポイントはQRコードでスタンプを取得します");
            Double lat = c.d("lat"), lon = c.d("lon");
            if (lat == null || lon == null) throw Fail.field("lat", "E-0400-0803", "現在地を取得できませんでした");
            double d = PlaceHandlers.distance(lat, lon, spot.get("lat").getAsDouble(), spot.get("lon").getAsDouble());
            if (d > range(r)) throw new Fail(400, "", "E-0400-0804", "スタンプ取得範囲外です（あと" + Math.round(d - range(r)) + "m）");
            String when = stamp(st, m, cp, "gps");
            return obj("is_success", 1, "exec_time", when.substring(0, 19).replace('/', '.'), "show_benefit_modal", complete(st, c, r) ? 1 : 0,
                    "question_type", Store.num(cp, "question_type", 1), "animation_url", st.url(BackendServer.STAMP_ANIMATION));
        });

        s.api("/api/stamprally/stamp/qr", c -> {
            JsonObject m = c.requireMember();
            JsonObject[] found = checkpoint(st, "qrcode", c.text("qrcode"));
            JsonObject r = found[0], cp = found[1], spot = spot(st, cp);
            if (open(r, "open_date") != 1) throw new Fail(400, "", "E-0400-0805", "スタンプラリーの開催期間外です");
            boolean in = joined(st, c, r), already = stampDate(st, c, cp) != null, ok = in && !already;
            if (ok) stamp(st, m, cp, "qr");
            return obj("is_success", ok ? 1 : 0, "is_joined", in ? 1 : 0, "is_already_stamp", already ? 1 : 0, "t_stamprally_id", r.get("t_stamprally_id"),
                    "stamprally_name", r.get("stamprally_name"), "image_url", st.url(Store.str(r, "image_path")),
                    "t_stamprally_spot_id", cp.get("t_stamprally_spot_id"), "t_spot_id", spot.get("spot_id"), "spot_name", spot.get("spot_name"),
                    "show_benefit_modal", ok && complete(st, c, r) ? 1 : 0, "question_type", Store.num(cp, "question_type", 1),
                    "animation_url", st.url(BackendServer.STAMP_ANIMATION));
        });
    }

    private static String page(Store st, String title, String body) {
        JsonObject html = st.seed.getAsJsonObject("html");
        return html.get("start").getAsString() + "<h1>" + title + "</h1>" + body + html.get("end").getAsString();
    }

    private static JsonObject rally(Store st, int id) throws Fail {
        JsonObject r = st.find("rallies", "t_stamprally_id", String.valueOf(id));
        if (r == null) throw new Fail(404, "t_stamprally_id", "E-0404-0080", "スタンプラリーが見つかりません");
        return r;
    }

    private static JsonObject spot(Store st, JsonObject cp) { return st.find("spots", "spot_cd", cp.get("spot_cd").getAsString()); }

    /** {rally, checkpoint} whose checkpoint field equals value. */
    private static JsonObject[] checkpoint(Store st, String field, String value) throws Fail {
        for (JsonElement r : st.arr("rallies"))
            for (JsonElement cp : r.getAsJsonObject().getAsJsonArray("spots"))
                if (value.equals(Store.str(cp.getAsJsonObject(), field))) return new JsonObject[]{r.getAsJsonObject(), cp.getAsJsonObject()};
        throw new Fail(404, field, "E-0404-0081", field.equals("qrcode") ? "このQRコードはスタンプラリーのものではありません" : "チェックポイントが見つかりません");
    }

    /** 1 for a checkpoint that carries a QR code in the seed (stamped by scanning it), else 0. */
    private static int qr(JsonObject cp) { return cp.has("qrcode") ? 1 : 0; }

    private static int range(JsonObject r) { return r.get("stamp_get_range").getAsInt(); }

    /** 0 before prefix_start, 1 up to prefix_end, 2 after. */
    private static int open(JsonObject r, String prefix) {
        LocalDate now = LocalDate.now();
        if (now.isBefore(LocalDate.parse(r.get(prefix + "_start").getAsString(), Store.DAY))) return 0;
        return now.isAfter(LocalDate.parse(r.get(prefix + "_end").getAsString(), Store.DAY)) ? 2 : 1;
    }

    private static boolean joined(Store st, Call c, JsonObject r) {
        JsonObject m = c.member();
        if (m == null) return false;
        String id = m.get("member_id").getAsString();
        return Store.list(r, "joined").contains(id) || st.joined.contains(id + ":" + r.get("t_stamprally_id").getAsInt());
    }

    /** "yyyy/MM/dd HH:mm:ss gps|qr" when the caller has this stamp, else null. */
    private static String stampDate(Store st, Call c, JsonObject cp) {
        JsonObject m = c.member();
        return m == null ? null : st.stamps.get(m.get("member_id").getAsInt() + ":" + cp.get("t_stamprally_spot_id").getAsInt());
    }

    private static String stamp(Store st, JsonObject m, JsonObject cp, String how) {
        String v = Store.stamp() + " " + how;
        st.stamps.put(m.get("member_id").getAsInt() + ":" + cp.get("t_stamprally_spot_id").getAsInt(), v);
        return v;
    }

    private static boolean complete(Store st, Call c, JsonObject r) {
        for (JsonElement cp : r.getAsJsonArray("spots")) if (stampDate(st, c, cp.getAsJsonObject()) == null) return false;
        return true;
    }
}
