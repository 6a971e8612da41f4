// Stand-in for the app's backend server, written from the app's callers: map search, search conditions, products, postcode and weather.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static jp.meltara.stub.backend.Store.copy;
import static jp.meltara.stub.backend.Store.obj;

/**
 * spot, event, search_condition, keyword_search, product/detail; without the envelope: googlemap (postcode to
 * address, Google geocoding shape) and OpenWeather's data/2.5/weather (computed from the position).
 * Spot/event favorite_type in lists: 1 kept in the going-out plan, 2 want, 3 went, 0 none.
 */
final class PlaceHandlers {
    private PlaceHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;
        s.api("/api/spot", c -> search(st, c, 1));
        s.api("/api/event", c -> search(st, c, 2));

        s.api("/api/search_condition", c -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : st.arr("categories")) {
                JsonObject o = e.getAsJsonObject();
                cats.add(obj("cd", o.get("category_1_cd"), "name", o.get("category_1_name"), "category_2", o.get("category_2")));
            }
            return obj("category_1", cats, "tag", st.arr("tags"));
        });

        s.api("/api/keyword_search", c -> {
            String q = c.text("keyword").toLowerCase();
            JsonArray cat = new JsonArray(), sta = new JsonArray(), spot = new JsonArray(), ev = new JsonArray();
            if (!q.isEmpty()) {
                for (JsonElement e : st.arr("categories")) {
                    JsonObject c1 = e.getAsJsonObject();
                    if (hit(c1, "category_1_name", q))
                        cat.add(obj("category_cd", c1.get("category_1_cd"), "category_name", c1.get("category_1_name"), "category_type", 1));
                    for (JsonElement x : c1.getAsJsonArray("category_2"))
                        if (hit(x.getAsJsonObject(), "name", q))
                            cat.add(obj("category_cd", x.getAsJsonObject().get("cd"), "category_name", x.getAsJsonObject().get("name"), "category_type", 2));
                }
                for (JsonElement e : st.arr("stations"))
                    if (hit(e.getAsJsonObject(), "station_name", q)) sta.add(Store.pick(e.getAsJsonObject(), "station_cd", "station_name"));
                for (JsonElement e : st.arr("spots"))
                    if (hit(e.getAsJsonObject(), "spot_name", q)) spot.add(Store.pick(e.getAsJsonObject(), "spot_cd", "spot_name"));
                for (JsonElement e : st.arr("events"))
                    if (isOpen(e.getAsJsonObject()) && hit(e.getAsJsonObject(), "event_name", q))
                        ev.add(Store.pick(e.getAsJsonObject(), "event_cd", "event_name"));
            }
            return obj("category", cat, "station", sta, "spot", spot, "event", ev);
        });

        s.api("/api/product/detail", c -> {
            JsonObject p = st.find("products", "t_product_id", String.valueOf(c.i("product_id", 0)));
            if (p == null) throw new Fail(404, "product_id", "E-0404-0020", "商品が見つかりません");
            JsonArray img = new JsonArray();
            for (String path : Store.list(p, "image_paths")) img.add(obj("url", st.url(path)));
            JsonObject o = Store.pick(p, "t_product_id", "product_status", "title", "description", "price");
            o.add("image", img);
            return obj("product", o);
        });

        // Unlike Google's Geocoding API, which geocodes free-form addresses and needs an API key,
        // this stub reads the address only as a seven-digit postcode (hyphens dropped), looks it
        // up in the seed postcodes, and checks no key; anything else gives INVALID_REQUEST or
        // ZERO_RESULTS.
        s.raw("/api/googlemap", c -> {
            JsonArray results = new JsonArray();
            String zip = c.text("address").replace("-", "");
            JsonObject p = zip.matches("\\d{7}") ? st.find("postcodes", "zip", zip) : null;
            if (p != null) {
                JsonArray comps = new JsonArray();
                boolean ward = p.has("ward");
                comps.add(component(p.get("town").getAsString(), ward ? "sublocality_level_2" : "sublocality_level_1"));
                if (ward) comps.add(component(p.get("ward").getAsString(), "sublocality_level_1"));
                comps.add(component(p.get("city").getAsString(), "locality"));
                comps.add(component(p.get("pref").getAsString(), "administrative_area_level_1"));
                // Google gives the country's ISO code ("JP") as short_name; this stub repeats the
                // long name in both fields.
                comps.add(component("日本", "country"));
                comps.add(component(zip.substring(0, 3) + "-" + zip.substring(3), "postal_code"));
                // Each result carries only address_components, where Google's results also carry
                // formatted_address, geometry, place_id and types.
                results.add(obj("address_components", comps));
            }
            return obj("status", !zip.matches("\\d{7}") ? "INVALID_REQUEST" : p == null ? "ZERO_RESULTS" : "OK", "results", results);
        });

        s.raw("/data/2.5/weather", c -> weather(st, c));
    }

    private static boolean hit(JsonObject o, String k, String q) { return o.get(k).getAsString().toLowerCase().contains(q); }

    private static JsonObject component(String name, String type) {
        JsonArray t = new JsonArray();
        t.add(type);
        if (!type.equals("country") && !type.equals("postal_code")) t.add("political");
        return obj("long_name", name, "short_name", name, "types", t);
    }

    /** An event runs until its open_date_end (inclusive). */
    static boolean isOpen(JsonObject ev) {
        return !LocalDate.parse(ev.get("open_date_end").getAsString(), Store.DAY).isBefore(LocalDate.now());
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private static double distance(double lat, double lon, JsonObject o) {
        return distance(lat, lon, o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
    }

    /**
     * Spots or events filtered by code, category, tag, station and radius (s_distance kilometres around lat/lon),
     * nearest first, paged by offset/limit. A station or spot/event condition returns lat/lon_center so the map
     * moves there; a single item by code (limit 1) counts as viewed for the browsing history.
     */
    private static JsonObject search(Store st, Call c, int type) {
        boolean spot = type == 1;
        String cdKey = spot ? "spot_cd" : "event_cd", cd = c.text(cdKey), station = c.text("station_cd");
        Double lat = c.d("lat"), lon = c.d("lon");
        double radius = c.d("s_distance") == null ? 0 : c.d("s_distance") * 1000;
        int offset = Math.max(0, c.i("offset", 0)), limit = c.i("limit", 20);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : st.arr(spot ? "spots" : "events")) {
            JsonObject o = e.getAsJsonObject();
            if (!spot && !isOpen(o) && cd.isEmpty() || !cd.isEmpty() && !cd.equals(o.get(cdKey).getAsString())) continue;
            if (!match(c, "category_cd_1", o, "category_1_cd") || !match(c, "category_cd_2", o, "category_2_cd")
                    || !match(c, "category_cd_3", o, "category_3_cd") || !match(c, "station_cd", o, "station_cd")) continue;
            if (c.has("tag_cd") && !Store.list(o, "tag_cd").contains(c.text("tag_cd"))) continue;
            if (cd.isEmpty() && station.isEmpty() && lat != null && lon != null && radius > 0 && distance(lat, lon, o) > radius) continue;
            hits.add(o);
        }
        if (lat != null && lon != null) hits.sort(Comparator.comparingDouble(o -> distance(lat, lon, o)));
        JsonArray list = new JsonArray();
        for (int n = offset; n < hits.size() && n < offset + limit; n++) list.add(item(st, c, hits.get(n), type));
        if (!cd.isEmpty() && limit == 1 && !hits.isEmpty()) st.recordHistory(c, type, cd);
        JsonObject centre = !station.isEmpty() ? st.find("stations", "station_cd", station) : !cd.isEmpty() && limit != 1 && !hits.isEmpty() ? hits.get(0) : null;
        return obj("all_count", hits.size(), "hit_count", list.size(), "lat_center", centre == null ? null : centre.get("lat"),
                "lon_center", centre == null ? null : centre.get("lon"), "list", list);
    }

    private static boolean match(Call c, String param, JsonObject o, String field) {
        return !c.has(param) || c.text(param).equals(Store.str(o, field));
    }

    static String openDate(JsonObject ev) { return ev.get("open_date_start").getAsString() + "〜" + ev.get("open_date_end").getAsString(); }

    /** A spot's (type 1) or event's (type 2) code, name, pictures, links, dates and flags, code and name under the given keys. */
    static JsonObject place(Store st, int type, JsonObject t, String cdKey, String nameKey) {
        boolean spot = type == 1;
        String cd = t.get(spot ? "spot_cd" : "event_cd").getAsString();
        return obj(cdKey, cd, nameKey, t.get(spot ? "spot_name" : "event_name"), "image_url", st.url("/img/" + (spot ? "spot/" : "event/") + cd + ".png"),
                "detail_url", detailUrl(st, type, cd), "open_time", t.get("open_time"), "open_date", spot ? null : openDate(t),
                "coupon_f", t.get("coupon_f"), "ticket_f", t.get("ticket_f"));
    }

    /** One SpotData / EventData, with the caller's favourite and memo state. */
    static JsonObject item(Store st, Call c, JsonObject o, int type) {
        boolean spot = type == 1;
        String cd = o.get(spot ? "spot_cd" : "event_cd").getAsString();
        int id = o.get(spot ? "spot_id" : "event_id").getAsInt();
        JsonObject r = place(st, type, o, spot ? "spot_cd" : "event_cd", spot ? "spot_name" : "event_name");
        r.addProperty(spot ? "spot_id" : "event_id", id);
        if (!spot) {
            r.addProperty("detail_url_app", st.url("/app/event/detail/?event_cd=" + cd));
            r.add("spot", places(st, o));
        }
        copy(r, o, "lat", "lon", "walk_min");
        r.addProperty("favorite_type", PlanHandlers.markType(st, c, type, cd, id));
        r.addProperty("memo_f", PlanHandlers.hasMemo(st, c, type, id) ? 1 : 0);
        lists(st, o, r, spot);
        return r;
    }

    /** The spot an event is held at, as a one-item list (empty for a spot). */
    static JsonArray places(Store st, JsonObject o) {
        JsonArray a = new JsonArray();
        JsonObject sp = st.find("spots", "spot_cd", Store.str(o, "spot_cd"));
        if (sp != null && o.has("event_cd")) a.add(Store.pick(sp, "spot_cd", "spot_name"));
        return a;
    }

    /** attribute, station and icon lists. */
    static void lists(Store st, JsonObject o, JsonObject r, boolean mainStation) {
        JsonArray attr = new JsonArray(), sta = new JsonArray(), icons = new JsonArray();
        attr.add(attribute(st, o));
        JsonObject s = station(st, o);
        if (s != null) sta.add(s);
        if (s != null && mainStation) s.addProperty("main_f", 1);
        if (Store.num(o, "coupon_f", 0) == 1) icons.add(obj("icon_type", 1, "label", "クーポン", "image_url", st.url("/img/icon/1.png")));
        if (Store.num(o, "ticket_f", 0) == 1) icons.add(obj("icon_type", 2, "label", "チケット", "image_url", st.url("/img/icon/2.png")));
        r.add("attribute", attr);
        r.add("station", sta);
        r.add("icon", icons);
    }

    static String detailUrl(Store st, int type, String cd) {
        return st.url(type == 1 ? "/spot/detail/?spot_cd=" + cd : type == 2 ? "/event/detail/?event_cd=" + cd : "/article/app/detail/?t_article_app_id=" + cd);
    }

    static JsonObject attribute(Store st, JsonObject o) {
        JsonObject c1 = st.find("categories", "category_1_cd", Store.str(o, "category_1_cd"));
        String n2 = null;
        if (c1 != null) for (JsonElement x : c1.getAsJsonArray("category_2"))
            if (x.getAsJsonObject().get("cd").getAsString().equals(Store.str(o, "category_2_cd"))) n2 = x.getAsJsonObject().get("name").getAsString();
        return obj("category_1_cd", o.get("category_1_cd"), "category_1_name", Store.str(c1, "category_1_name"), "category_2_cd", o.get("category_2_cd"),
                "category_2_name", n2, "category_3_cd", null, "category_3_name", null, "area_cd", o.get("area_cd"),
                "area_name", Store.str(st.find("areas", "area_cd", Store.str(o, "area_cd")), "area_name"));
    }

    static JsonObject station(Store st, JsonObject o) {
        JsonObject s = st.find("stations", "station_cd", Store.str(o, "station_cd"));
        return s == null ? null : obj("station_cd", s.get("station_cd"), "station_name", s.get("station_name"), "walk_min", o.get("walk_min"));
    }

    /**
     * OpenWeather's current-weather shape: the nearest seed place names the spot; the temperature falls 0.6 degC
     * per degree of latitude north of it and follows the hour of day; the sky comes from the position and date.
     */
    private static JsonObject weather(Store st, Call c) {
        // Unlike OpenWeather, which answers 401 without a valid appid and returns Kelvin unless
        // units is given, this stub reads no key or units and always answers in degrees Celsius.
        Double lat = c.d("lat"), lon = c.d("lon");
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) return obj("cod", "400", "message", "wrong latitude or longitude");
        JsonObject near = null;
        for (JsonElement e : st.arr("weather_places"))
            if (near == null || distance(lat, lon, e.getAsJsonObject()) < distance(lat, lon, near)) near = e.getAsJsonObject();
        int hour = LocalTime.now().getHour();
        double temp = near.get("temp").getAsDouble() - 0.6 * (lat - near.get("lat").getAsDouble()) + 3 * Math.sin((hour - 9) * Math.PI / 12);
        temp = Math.round(temp * 10) / 10.0;
        String[] sky = {"01", "02", "03", "04", "09", "10"};
        int k = Math.floorMod((int) Math.round(lat * 10) * 31 + (int) Math.round(lon * 10) * 17 + LocalDate.now().getDayOfYear(), sky.length);
        JsonArray w = new JsonArray();
        w.add(obj("icon", (temp < 0 && k >= 4 ? "13" : sky[k]) + (hour >= 6 && hour < 18 ? "d" : "n")));
        // The weather entry holds only an icon, with no id, main or description, and the reply has
        // no coord, humidity, pressure, wind or sys fields as OpenWeather's has; the values are
        // computed here, not observed.
        return obj("cod", 200, "name", near.get("name"), "weather", w,
                "main", obj("temp", temp, "temp_min", Math.round((temp - 2.5) * 10) / 10.0, "temp_max", Math.round((temp + 2.5) * 10) / 10.0));
    }
}
