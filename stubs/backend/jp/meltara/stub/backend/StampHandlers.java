// Stand-in for the app's backend server, written from the app's callers: the stamp-rally mini-app's five calls.
package jp.meltara.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * stamprally/checkpoint/list, stamprally/checkpoint/detail, stamprally/detail, stamprally/stamp/location,
 * stamprally/stamp/qr (the app names no paths for these; these are the ones agreed for it). A member joins a rally
 * through the rally's web entry form (seed "joined", or {@link BackendServer#joinRally}). open_status: 0 not yet
 * open, 1 open, 2 ended. A location stamp needs the position within the checkpoint's range.
 */
final class StampHandlers {
    private StampHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/stamprally/detail", c -> {
            JsonObject r = rally(st, c.i("t_stamprally_id", 0));
            JsonObject i = new JsonObject();
            for (String k : new String[]{"t_stamprally_id", "stamprally_name", "execution_type", "open_date_start", "open_date_end",
                    "benefit_date_start", "benefit_date_end", "area", "lead_text", "remarks", "qrcode_f", "member_registration_type", "rules_note"})
                i.add(k, r.get(k));
            i.addProperty("image_url", st.url(Store.str(r, "image_path")));
            i.addProperty("open_status", openStatus(r, "open_date_start", "open_date_end"));
            i.addProperty("benefit_status", openStatus(r, "benefit_date_start", "benefit_date_end"));
            i.addProperty("url", st.url("/megry/stamp_rally/detail/?t_stamprally_id=" + r.get("t_stamprally_id").getAsInt()));
            i.addProperty("join_f", joined(st, c, r) ? 1 : 0);
            return i;
        });

        s.api("/api/stamprally/checkpoint/list", c -> {
            JsonObject r = rally(st, c.i("t_stamprally_id", 0));
            Double lat = c.d("lat"), lon = c.d("lon");
            JsonArray list = new JsonArray();
            int got = 0;
            for (JsonElement e : r.getAsJsonArray("spots")) {
                JsonObject cp = e.getAsJsonObject(), spot = st.find("spots", "spot_cd", cp.get("spot_cd").getAsString());
                String date = stampDate(st, c, cp);
                if (date != null) got++;
                boolean loc = cp.get("location_f").getAsInt() == 1;
                Double dist = loc && lat != null && lon != null ? Math.round(PlaceHandlers.distance(lat, lon, spot.get("lat").getAsDouble(), spot.get("lon").getAsDouble()) * 10) / 10.0 : null;
                JsonObject o = new JsonObject();
                o.add("t_stamprally_spot_id", cp.get("t_stamprally_spot_id"));
                o.add("t_spot_id", spot.get("spot_id"));
                o.add("spot_name", spot.get("spot_name"));
                o.addProperty("stamp_date", date == null ? null : date.substring(0, 10).replace('/', '.'));
                o.add("lat", spot.get("lat"));
                o.add("lon", spot.get("lon"));
                o.addProperty("distance", dist);
                o.add("location_f", cp.get("location_f"));
                o.addProperty("qrcode_f", date != null && date.endsWith("qr") ? 1 : 0);
                o.addProperty("main_image_url", st.url("/img/spot/" + spot.get("spot_cd").getAsString() + ".png"));
                JsonObject sta = PlaceHandlers.station(st, spot);
                o.addProperty("station_name", sta == null ? "" : sta.get("station_name").getAsString());
                o.addProperty("acquired_f", date != null ? 1 : 0);
                o.addProperty("stamp_available_f", date == null && joined(st, c, r) && openStatus(r, "open_date_start", "open_date_end") == 1
                        && dist != null && dist <= range(r) ? 1 : 0);
                o.addProperty("stamp_get_range", range(r));
                list.add(o);
            }
            JsonObject i = new JsonObject();
            i.add("t_stamprally_id", r.get("t_stamprally_id"));
            i.add("stamprally_name", r.get("stamprally_name"));
            i.addProperty("image_url", st.url(Store.str(r, "image_path")));
            i.addProperty("all_stamp_count", list.size());
            i.addProperty("acquired_stamp_count", got);
            i.addProperty("join_f", joined(st, c, r) ? 1 : 0);
            i.addProperty("stamp_get_range", range(r));
            i.addProperty("open_status", openStatus(r, "open_date_start", "open_date_end"));
            i.add("list", list);
            return i;
        });

        s.api("/api/stamprally/checkpoint/detail", c -> {
            JsonObject[] found = checkpoint(st, "t_stamprally_spot_id", c.text("t_stamprally_spot_id"));
            JsonObject r = found[0], cp = found[1], spot = st.find("spots", "spot_cd", cp.get("spot_cd").getAsString());
            JsonObject i = new JsonObject();
            i.add("t_stamprally_spot_id", cp.get("t_stamprally_spot_id"));
            i.add("t_spot_id", spot.get("spot_id"));
            i.add("t_stamprally_id", r.get("t_stamprally_id"));
            i.add("spot_cd", spot.get("spot_cd"));
            i.add("spot_name", spot.get("spot_name"));
            i.add("lead_text", cp.get("pr_text"));
            i.addProperty("main_image_url", st.url("/img/spot/" + spot.get("spot_cd").getAsString() + ".png"));
            i.addProperty("stamp_distance", range(r));
            i.add("location_f", cp.get("location_f"));
            i.add("qrcode_f", r.get("qrcode_f"));
            i.add("open_date_start", r.get("open_date_start"));
            i.add("open_date_end", r.get("open_date_end"));
            i.add("pr_text", cp.get("pr_text"));
            i.add("granting_conditions", cp.get("granting_conditions"));
            i.add("note", r.get("remarks"));
            i.add("open_time", spot.get("open_time"));
            i.addProperty("holiday", "");
            i.addProperty("official_url", PlaceHandlers.detailUrl(st, 1, spot.get("spot_cd").getAsString()));
            i.addProperty("official_url_label", "スポット詳細");
            i.addProperty("stamp_f", stampDate(st, c, cp) != null ? 1 : 0);
            return i;
        });

        s.api("/api/stamprally/stamp/location", c -> {
            JsonObject m = c.requireMember();
            JsonObject[] found = checkpoint(st, "t_stamprally_spot_id", c.text("t_stamprally_spot_id"));
            JsonObject r = found[0], cp = found[1], spot = st.find("spots", "spot_cd", cp.get("spot_cd").getAsString());
            check(st, c, r, cp);
            if (cp.get("location_f").getAsInt() != 1) throw new Fail(400, "", "E-0400-0802", "このチェックポイントはQRコードでスタンプを取得します");
            Double lat = c.d("lat"), lon = c.d("lon");
            if (lat == null || lon == null) throw Fail.field("lat", "E-0400-0803", "現在地を取得できませんでした");
            double d = PlaceHandlers.distance(lat, lon, spot.get("lat").getAsDouble(), spot.get("lon").getAsDouble());
            if (d > range(r)) throw new Fail(400, "", "E-0400-0804", "スタンプ取得範囲外です（あと" + Math.round(d - range(r)) + "m）");
            String when = stamp(st, m, cp, "gps");
            JsonObject i = StartHandlers.info("is_success", 1);
            i.addProperty("exec_time", when);
            i.addProperty("show_benefit_modal", complete(st, c, r) ? 1 : 0);
            i.addProperty("question_type", Store.num(cp, "question_type", 1));
            i.addProperty("animation_url", st.url("/megry/animation/stamp.json"));
            return i;
        });

        s.api("/api/stamprally/stamp/qr", c -> {
            JsonObject m = c.requireMember();
            JsonObject[] found = checkpoint(st, "qrcode", c.text("qrcode"));
            JsonObject r = found[0], cp = found[1], spot = st.find("spots", "spot_cd", cp.get("spot_cd").getAsString());
            if (openStatus(r, "open_date_start", "open_date_end") != 1) throw new Fail(400, "", "E-0400-0805", "スタンプラリーの開催期間外です");
            boolean in = joined(st, c, r), already = stampDate(st, c, cp) != null;
            if (in && !already) stamp(st, m, cp, "qr");
            JsonObject i = StartHandlers.info("is_success", in && !already ? 1 : 0);
            i.addProperty("is_joined", in ? 1 : 0);
            i.addProperty("is_already_stamp", already ? 1 : 0);
            i.add("t_stamprally_id", r.get("t_stamprally_id"));
            i.add("stamprally_name", r.get("stamprally_name"));
            i.addProperty("image_url", st.url(Store.str(r, "image_path")));
            i.add("t_stamprally_spot_id", cp.get("t_stamprally_spot_id"));
            i.add("t_spot_id", spot.get("spot_id"));
            i.add("spot_name", spot.get("spot_name"));
            i.addProperty("show_benefit_modal", in && !already && complete(st, c, r) ? 1 : 0);
            i.addProperty("question_type", Store.num(cp, "question_type", 1));
            i.addProperty("animation_url", st.url("/megry/animation/stamp.json"));
            return i;
        });
    }

    private static JsonObject rally(Store st, int id) throws Fail {
        JsonObject r = st.find("rallies", "t_stamprally_id", String.valueOf(id));
        if (r == null) throw new Fail(404, "t_stamprally_id", "E-0404-0080", "スタンプラリーが見つかりません");
        return r;
    }

    /** {rally, checkpoint} whose checkpoint field equals value. */
    private static JsonObject[] checkpoint(Store st, String field, String value) throws Fail {
        for (JsonElement r : st.arr("rallies"))
            for (JsonElement cp : r.getAsJsonObject().getAsJsonArray("spots"))
                if (cp.getAsJsonObject().get(field).getAsString().equals(value)) return new JsonObject[]{r.getAsJsonObject(), cp.getAsJsonObject()};
        throw new Fail(404, field, "E-0404-0081", field.equals("qrcode") ? "このQRコードはスタンプラリーのものではありません" : "チェックポイントが見つかりません");
    }

    private static int range(JsonObject r) { return r.get("stamp_get_range").getAsInt(); }

    static int openStatus(JsonObject r, String from, String to) {
        LocalDate now = LocalDate.now();
        if (now.isBefore(LocalDate.parse(r.get(from).getAsString(), Store.DAY))) return 0;
        return now.isAfter(LocalDate.parse(r.get(to).getAsString(), Store.DAY)) ? 2 : 1;
    }

    static boolean joined(Store st, Call c, JsonObject r) {
        JsonObject m = c.member();
        if (m == null) return false;
        int id = m.get("member_id").getAsInt(), rid = r.get("t_stamprally_id").getAsInt();
        for (String x : Store.list(r, "joined")) if (x.equals(String.valueOf(id))) return true;
        return st.joined.contains(id + ":" + rid);
    }

    /** "yyyy/MM/dd HH:mm:ss gps|qr" when the caller has this stamp, else null. */
    private static String stampDate(Store st, Call c, JsonObject cp) {
        JsonObject m = c.member();
        return m == null ? null : st.stamps.get(m.get("member_id").getAsInt() + ":" + cp.get("t_stamprally_spot_id").getAsInt());
    }

    private static void check(Store st, Call c, JsonObject r, JsonObject cp) throws Fail {
        if (!joined(st, c, r)) throw new Fail(403, "", "E-0403-0020", "スタンプラリーに参加していません");
        if (openStatus(r, "open_date_start", "open_date_end") != 1) throw new Fail(400, "", "E-0400-0805", "スタンプラリーの開催期間外です");
        if (stampDate(st, c, cp) != null) throw new Fail(409, "", "E-0409-0801", "このスタンプは取得済みです");
    }

    private static String stamp(Store st, JsonObject m, JsonObject cp, String how) {
        String when = Store.stamp();
        st.stamps.put(m.get("member_id").getAsInt() + ":" + cp.get("t_stamprally_spot_id").getAsInt(), when + " " + how);
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + when.substring(10);
    }

    private static boolean complete(Store st, Call c, JsonObject r) {
        for (JsonElement cp : r.getAsJsonArray("spots")) if (stampDate(st, c, cp.getAsJsonObject()) == null) return false;
        return true;
    }
}
