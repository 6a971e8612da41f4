// Stand-in for the app's backend server, written from the app's callers: news and notifications with read flags per caller.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** news, news/detail, news/read, notice/read. Read state is kept per caller (member id, else app id). */
final class NewsHandlers {
    private NewsHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/news", c -> {
            int limit = c.i("limit_cnt", Integer.MAX_VALUE);
            Set<Integer> read = st.reads(st.readNews, c), readN = st.reads(st.readNotices, c);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.news) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject n) -> n.get("publish_date").getAsString()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject n : all.subList(0, Math.min(limit, all.size()))) {
                int id = n.get("news_id").getAsInt();
                JsonObject o = new JsonObject();
                o.add("title", n.get("title"));
                o.addProperty("news_id", String.valueOf(id));
                o.addProperty("icon_url", st.url(Store.str(n, "icon_path")));
                o.addProperty("url", s.baseUrl() + "/news/detail/?news_id=" + id);
                o.addProperty("read_f", read.contains(id) ? 1 : 0);
                o.add("publish_date", n.get("publish_date"));
                list.add(o);
            }
            List<JsonObject> notes = st.notifications(c);
            notes.sort(Comparator.comparing((JsonObject n) -> n.get("create_date").getAsString()).reversed());
            JsonArray nl = new JsonArray();
            for (JsonObject n : notes.subList(0, Math.min(limit, notes.size()))) {
                JsonObject o = new JsonObject();
                o.add("t_notification_id", n.get("t_notification_id"));
                o.add("notification_type", n.get("notification_type"));
                o.addProperty("image_url", st.url(Store.str(n, "image_path")));
                o.add("notification_text", n.get("notification_text"));
                o.addProperty("link_url", st.url(Store.str(n, "link_path")));
                o.addProperty("read_f", readN.contains(n.get("t_notification_id").getAsInt()) ? 1 : 0);
                o.add("create_date", n.get("create_date"));
                o.add("update_date", n.get("create_date"));
                nl.add(o);
            }
            JsonObject i = StartHandlers.info("hit_count", all.size());
            i.add("list", list);
            i.addProperty("notification_hit_count", notes.size());
            i.add("notification_list", nl);
            return i;
        });

        s.api("/api/news/detail", c -> {
            JsonObject n = news(st, c);
            JsonObject html = st.seed.getAsJsonObject("html");
            JsonObject i = new JsonObject();
            i.addProperty("news_id", n.get("news_id").getAsString());
            i.add("title", n.get("title"));
            i.add("body", n.get("body"));
            i.addProperty("read_f", st.reads(st.readNews, c).contains(n.get("news_id").getAsInt()));
            i.add("publish_date", n.get("publish_date"));
            i.add("html_start", html.get("start"));
            i.add("html_end", html.get("end"));
            return i;
        });

        s.api("/api/news/read", c -> {
            st.reads(st.readNews, c).add(news(st, c).get("news_id").getAsInt());
            return StartHandlers.info("is_success", 1);
        });

        s.api("/api/notice/read", c -> {
            Set<Integer> read = st.reads(st.readNotices, c);
            List<JsonObject> mine = st.notifications(c);
            if (c.i("all_read_f", 0) == 1) {
                for (JsonObject n : mine) read.add(n.get("t_notification_id").getAsInt());
            } else {
                int id = c.i("notification_id", 0);
                if (mine.stream().noneMatch(n -> n.get("t_notification_id").getAsInt() == id))
                    throw new Fail(404, "notification_id", "E-0404-0003", "お知らせが見つかりません");
                read.add(id);
            }
            return StartHandlers.info("is_success", 1);
        });
    }

    private static JsonObject news(Store st, Call c) throws Fail {
        int id = c.i("news_id", 0);
        for (JsonElement e : st.news) if (e.getAsJsonObject().get("news_id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(404, "news_id", "E-0404-0002", "ニュースが見つかりません");
    }
}
