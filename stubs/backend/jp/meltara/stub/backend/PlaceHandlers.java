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

/**
 * spot, event, search_condition, keyword_search, product/detail; without the envelope: googlemap (postcode to
 * address, Google geocoding shape) and OpenWeather's data/2.5/weather (computed from the position).
 * Spot/event favorite_type in lists: 1 kept in the going-out plan, 2 want, 3 went, 0 none.
 */
final class PlaceHandlers {
    private PlaceHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;
        s.api("/api/spot", c -> search(st, c, "spot"));
        s.api("/api/event", c -> search(st, c, "event"));

        s.api("/api/search_condition", c -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : st.arr("categories")) {
                JsonObject o = new JsonObject();
                o.add("cd", e.getAsJsonObject().get("category_1_cd"));
                o.add("name", e.getAsJsonObject().get("category_1_name"));
                o.add("category_2", e.getAsJsonObject().get("category_2"));
                cats.add(o);
            }
            JsonObject i = new JsonObject();
            i.add("category_1", cats);
            i.add("tag", st.arr("tags"));
            return i;
        });

        s.api("/api/keyword_search", c -> {
            String q = c.text("keyword").toLowerCase();
            JsonArray cat = new JsonArray(), sta = new JsonArray(), spot = new JsonArray(), ev = new JsonArray();
            if (!q.isEmpty()) {
                for (JsonElement e : st.arr("categories")) {
                    JsonObject c1 = e.getAsJsonObject();
                    if (hit(c1, "category_1_name", q)) cat.add(node("category_cd", c1.get("category_1_cd"), "category_name", c1.get("category_1_name"), 1));
                    for (JsonElement x : c1.getAsJsonArray("category_2"))
                        if (hit(x.getAsJsonObject(), "name", q)) cat.add(node("category_cd", x.getAsJsonObject().get("cd"), "category_name", x.getAsJsonObject().get("name"), 2));
                }
                for (JsonElement e : st.arr("stations"))
                    if (hit(e.getAsJsonObject(), "station_name", q)) sta.add(node("station_cd", e.getAsJsonObject().get("station_cd"), "station_name", e.getAsJsonObject().get("station_name"), 0));
                for (JsonElement e : st.arr("spots"))
                    if (hit(e.getAsJsonObject(), "spot_name", q)) spot.add(node("spot_cd", e.getAsJsonObject().get("spot_cd"), "spot_name", e.getAsJsonObject().get("spot_name"), 0));
                for (JsonElement e : st.arr("events"))
                    if (isOpen(e.getAsJsonObject()) && hit(e.getAsJsonObject(), "event_name", q))
                        ev.add(node("event_cd", e.getAsJsonObject().get("event_cd"), "event_name", e.getAsJsonObject().get("event_name"), 0));
            }
            JsonObject i = new JsonObject();
            i.add("category", cat);
            i.add("station", sta);
            i.add("spot", spot);
            i.add("event", ev);
            return i;
        });

        s.api("/api/product/detail", c -> {
            JsonObject p = st.find("products", "t_product_id", String.valueOf(c.i("product_id", 0)));
            if (p == null) throw new Fail(404, "product_id", "E-0404-0020", "商品が見つかりません");
            JsonObject o = new JsonObject();
            for (String k : List.of("t_product_id", "product_status", "title", "description", "price")) o.add(k, p.get(k));
            JsonArray img = new JsonArray();
            for (String path : Store.list(p, "image_paths")) img.add(node("url", new com.google.gson.JsonPrimitive(st.url(path)), null, null, 0));
            o.add("image", img);
            JsonObject i = new JsonObject();
            i.add("product", o);
            return i;
        });

        s.raw("/api/googlemap", c -> {
            JsonObject r = new JsonObject();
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
                comps.add(component("日本", "country"));
                comps.add(component(zip.substring(0, 3) + "-" + zip.substring(3), "postal_code"));
                JsonObject item = new JsonObject();
                item.add("address_components", comps);
                results.add(item);
            }
            r.addProperty("status", !zip.matches("\\d{7}") ? "INVALID_REQUEST" : p == null ? "ZERO_RESULTS" : "OK");
            r.add("results", results);
            return r;
        });

        s.raw("/data/2.5/weather", c -> weather(st, c));
    }

    private static boolean hit(JsonObject o, String k, String q) { return o.get(k).getAsString().toLowerCase().contains(q); }

    private static JsonObject node(String kc, JsonElement cd, String kn, JsonElement name, int type) {
        JsonObject o = new JsonObject();
        o.add(kc, cd);
        if (kn != null) o.add(kn, name);
        if (type > 0) o.addProperty("category_type", type);
        return o;
    }

    private static JsonObject component(String name, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", name);
        o.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        t.add(type);
        if (!type.equals("country") && !type.equals("postal_code")) t.add("political");
        o.add("types", t);
        return o;
    }

    /** An event runs until its open_date_end (inclusive). */
    static boolean isOpen(JsonObject ev) {
        return !LocalDate.parse(ev.get("open_date_end").getAsString(), Store.DAY).isBefore(LocalDate.now());
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /**
     * Spots or events filtered by code, category, tag, station and radius (s_distance metres around lat/lon),
     * nearest first, paged by offset/limit. A station or spot/event condition returns lat/lon_center so the map
     * moves there; a single item by code (limit 1) counts as viewed for the browsing history.
     */
    private static JsonObject search(Store st, Call c, String kind) {
        boolean spot = kind.equals("spot");
        String cdKey = kind + "_cd";
        String cd = c.text(cdKey), station = c.text("station_cd");
        Double lat = c.d("lat"), lon = c.d("lon");
        int radius = c.i("s_distance", 0), offset = Math.max(0, c.i("offset", 0)), limit = c.i("limit", 20);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : st.arr(spot ? "spots" : "events")) {
            JsonObject o = e.getAsJsonObject();
            if (!spot && !isOpen(o) && cd.isEmpty()) continue;
            if (!cd.isEmpty() && !cd.equals(o.get(cdKey).getAsString())) continue;
            if (c.has("category_cd_1") && !c.text("category_cd_1").equals(Store.str(o, "category_1_cd"))) continue;
            if (c.has("category_cd_2") && !c.text("category_cd_2").equals(Store.str(o, "category_2_cd"))) continue;
            if (c.has("category_cd_3") && !c.text("category_cd_3").equals(Store.str(o, "category_3_cd"))) continue;
            if (c.has("tag_cd") && !Store.list(o, "tag_cd").contains(c.text("tag_cd"))) continue;
            if (!station.isEmpty() && !station.equals(Store.str(o, "station_cd"))) continue;
            if (cd.isEmpty() && station.isEmpty() && lat != null && lon != null && radius > 0
                    && distance(lat, lon, o.get("lat").getAsDouble(), o.get("lon").getAsDouble()) > radius) continue;
            hits.add(o);
        }
        if (lat != null && lon != null)
            hits.sort(Comparator.comparingDouble(o -> distance(lat, lon, o.get("lat").getAsDouble(), o.get("lon").getAsDouble())));
        JsonArray list = new JsonArray();
        for (int n = offset; n < hits.size() && n < offset + limit; n++) list.add(item(st, c, hits.get(n), spot));
        if (!cd.isEmpty() && limit == 1 && !hits.isEmpty()) st.recordHistory(c, spot ? 1 : 2, cd);
        JsonObject i = new JsonObject();
        i.addProperty("all_count", hits.size());
        i.addProperty("hit_count", list.size());
        JsonObject centre = !station.isEmpty() ? st.find("stations", "station_cd", station) : !cd.isEmpty() && limit != 1 && !hits.isEmpty() ? hits.get(0) : null;
        i.add("lat_center", centre == null ? null : centre.get("lat"));
        i.add("lon_center", centre == null ? null : centre.get("lon"));
        i.add("list", list);
        return i;
    }

    /** One SpotData / EventData, with the caller's favourite and memo state. */
    static JsonObject item(Store st, Call c, JsonObject o, boolean spot) {
        String cd = o.get(spot ? "spot_cd" : "event_cd").getAsString();
        int id = o.get(spot ? "spot_id" : "event_id").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty(spot ? "spot_cd" : "event_cd", cd);
        r.addProperty(spot ? "spot_id" : "event_id", id);
        r.add(spot ? "spot_name" : "event_name", o.get(spot ? "spot_name" : "event_name"));
        r.addProperty("image_url", st.url("/img/" + (spot ? "spot/" : "event/") + cd + ".png"));
        r.addProperty("detail_url", detailUrl(st, spot ? 1 : 2, cd));
        if (!spot) r.addProperty("detail_url_app", st.url("/app/event/detail/?event_cd=" + cd));
        r.add("lat", o.get("lat"));
        r.add("lon", o.get("lon"));
        r.add("walk_min", o.get("walk_min"));
        if (spot) r.add("open_time", o.get("open_time"));
        else r.addProperty("open_date", o.get("open_date_start").getAsString() + "〜" + o.get("open_date_end").getAsString());
        r.add("coupon_f", o.get("coupon_f"));
        r.add("ticket_f", o.get("ticket_f"));
        r.addProperty("favorite_type", PlanHandlers.markType(st, c, spot ? 1 : 2, cd, id));
        r.addProperty("memo_f", PlanHandlers.hasMemo(st, c, spot ? 1 : 2, id) ? 1 : 0);
        if (!spot) {
            JsonObject sp = st.find("spots", "spot_cd", Store.str(o, "spot_cd"));
            JsonArray a = new JsonArray();
            if (sp != null) a.add(node("spot_cd", sp.get("spot_cd"), "spot_name", sp.get("spot_name"), 0));
            r.add("spot", a);
        }
        JsonArray attr = new JsonArray();
        attr.add(attribute(st, o));
        r.add("attribute", attr);
        JsonArray sta = new JsonArray();
        JsonObject s = station(st, o);
        if (s != null) {
            if (spot) s.addProperty("main_f", 1);
            sta.add(s);
        }
        r.add("station", sta);
        r.add("icon", icons(st, o));
        return r;
    }

    static String detailUrl(Store st, int type, String cd) {
        return st.url(type == 1 ? "/spot/detail/?spot_cd=" + cd : type == 2 ? "/event/detail/?event_cd=" + cd : "/article/app/detail/?t_article_app_id=" + cd);
    }

    static JsonObject attribute(Store st, JsonObject o) {
        JsonObject a = new JsonObject();
        JsonObject c1 = st.find("categories", "category_1_cd", Store.str(o, "category_1_cd"));
        a.add("category_1_cd", o.get("category_1_cd"));
        a.addProperty("category_1_name", Store.str(c1, "category_1_name"));
        a.add("category_2_cd", o.get("category_2_cd"));
        String n2 = null;
        if (c1 != null) for (JsonElement x : c1.getAsJsonArray("category_2"))
            if (x.getAsJsonObject().get("cd").getAsString().equals(Store.str(o, "category_2_cd"))) n2 = x.getAsJsonObject().get("name").getAsString();
        a.addProperty("category_2_name", n2);
        a.add("category_3_cd", null);
        a.add("category_3_name", null);
        a.add("area_cd", o.get("area_cd"));
        a.addProperty("area_name", Store.str(st.find("areas", "area_cd", Store.str(o, "area_cd")), "area_name"));
        return a;
    }

    static JsonObject station(Store st, JsonObject o) {
        JsonObject s = st.find("stations", "station_cd", Store.str(o, "station_cd"));
        if (s == null) return null;
        JsonObject r = new JsonObject();
        r.add("station_cd", s.get("station_cd"));
        r.add("station_name", s.get("station_name"));
        r.add("walk_min", o.get("walk_min"));
        return r;
    }

    static JsonArray icons(Store st, JsonObject o) {
        JsonArray a = new JsonArray();
        if (Store.num(o, "coupon_f", 0) == 1) a.add(icon(st, 1, "クーポン"));
        if (Store.num(o, "ticket_f", 0) == 1) a.add(icon(st, 2, "チケット"));
        return a;
    }

    private static JsonObject icon(Store st, int type, String label) {
        JsonObject i = new JsonObject();
        i.addProperty("icon_type", type);
        i.addProperty("label", label);
        i.addProperty("image_url", st.url("/img/icon/" + type + ".png"));
        return i;
    }

    /**
     * OpenWeather's current-weather shape: the nearest seed place names the spot; the temperature falls 0.6 degC
     * per degree of latitude north of it and follows the hour of day; the sky comes from the position and date.
     */
    private static JsonObject weather(Store st, Call c) {
        Double lat = c.d("lat"), lon = c.d("lon");
        JsonObject r = new JsonObject();
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            r.addProperty("cod", "400");
            r.addProperty("message", "wrong latitude or longitude");
            return r;
        }
        JsonObject near = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : st.arr("weather_places")) {
            JsonObject p = e.getAsJsonObject();
            double d = distance(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
            if (d < best) { best = d; near = p; }
        }
        int hour = LocalTime.now().getHour();
        double temp = near.get("temp").getAsDouble() - 0.6 * (lat - near.get("lat").getAsDouble()) + 3 * Math.sin((hour - 9) * Math.PI / 12);
        temp = Math.round(temp * 10) / 10.0;
        String[] sky = {"01", "02", "03", "04", "09", "10"};
        int k = Math.floorMod((int) Math.round(lat * 10) * 31 + (int) Math.round(lon * 10) * 17 + LocalDate.now().getDayOfYear(), sky.length);
        String icon = (temp < 0 && k >= 4 ? "13" : sky[k]) + (hour >= 6 && hour < 18 ? "d" : "n");
        r.addProperty("cod", 200);
        r.addProperty("name", near.get("name").getAsString());
        JsonArray w = new JsonArray();
        JsonObject wi = new JsonObject();
        wi.addProperty("icon", icon);
        w.add(wi);
        r.add("weather", w);
        JsonObject main = new JsonObject();
        main.addProperty("temp", temp);
        main.addProperty("temp_min", Math.round((temp - 2.5) * 10) / 10.0);
        main.addProperty("temp_max", Math.round((temp + 2.5) * 10) / 10.0);
        r.add("main", main);
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        r.add("coord", coord);
        return r;
    }
}
