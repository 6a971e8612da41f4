// Stand-in for the app's backend server, written from the app's callers: news and notifications with read flags per caller.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static jp.meltara.stub.backend.Store.obj;

/** news, news/detail, news/read, notice/read. Read state is kept per caller (member id, else app id). */
final class NewsHandlers {
    private NewsHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/news", c -> {
            int limit = c.i("limit_cnt", Integer.MAX_VALUE);
            Set<Integer> read = st.reads(st.readNews, c), readN = st.reads(st.readNotices, c);
            List<JsonObject> all = new ArrayList<>();
            if (!st.newsWithdrawn) for (JsonElement e : st.news) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject n) -> n.get("publish_date").getAsString()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject n : all.subList(0, Math.min(limit, all.size()))) {
                int id = n.get("news_id").getAsInt();
                list.add(obj("title", n.get("title"), "news_id", String.valueOf(id), "icon_url", st.url(Store.str(n, "icon_path")),
                        "url", st.url("/news/detail/?news_id=" + id), "read_f", read.contains(id) ? 1 : 0, "publish_date", n.get("publish_date")));
            }
            List<JsonObject> notes = st.newsWithdrawn ? new ArrayList<>() : st.notifications(c);
            notes.sort(Comparator.comparing((JsonObject n) -> n.get("create_date").getAsString()).reversed());
            JsonArray nl = new JsonArray();
            for (JsonObject n : notes.subList(0, Math.min(limit, notes.size()))) {
                nl.add(Store.put(Store.pick(n, "t_notification_id", "notification_type", "notification_text", "create_date"),
                        "image_url", st.url(Store.str(n, "image_path")), "link_url", st.url(Store.str(n, "link_path")),
                        "read_f", readN.contains(n.get("t_notification_id").getAsInt()) ? 1 : 0, "update_date", n.get("create_date")));
            }
            return obj("hit_count", all.size(), "list", list, "notification_hit_count", notes.size(), "notification_list", nl);
        });

        s.api("/api/news/detail", c -> {
            JsonObject n = news(st, c);
            JsonObject html = st.seed.getAsJsonObject("html");
            return obj("news_id", n.get("news_id").getAsString(), "title", n.get("title"), "body", n.get("body"),
                    "read_f", st.reads(st.readNews, c).contains(n.get("news_id").getAsInt()), "publish_date", n.get("publish_date"),
                    "html_start", html.get("start"), "html_end", html.get("end"));
        });

        s.api("/api/news/read", c -> {
            st.reads(st.readNews, c).add(news(st, c).get("news_id").getAsInt());
            return obj("is_success", 1);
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
            return obj("is_success", 1);
        });
    }

    private static JsonObject news(Store st, Call c) throws Fail {
        int id = c.i("news_id", 0);
        for (JsonElement e : st.news) if (e.getAsJsonObject().get("news_id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(404, "news_id", "E-0404-0002", "ニュースが見つかりません");
    }
}
