// Stand-in for the app's backend server, written from the app's callers: the group list host (error as one object).
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static jp.meltara.stub.backend.Store.obj;

/** v1/json/uKUO3201130115948: the caller's groups; its reply always has result, error (an object), app and info. */
final class GroupHandlers {
    private GroupHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;
        s.raw("/v1/json/uKUO3201130115948", c -> {
            JsonObject m = c.member();
            int status = s.maintenance() != null ? 503 : m == null ? 401 : 200;
            JsonArray list = new JsonArray();
            if (status == 200) {
                int id = m.get("member_id").getAsInt();
                for (JsonElement e : st.arr("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray members = g.getAsJsonArray("members");
                    int count = 0;
                    boolean in = false;
                    for (JsonElement x : members)
                        if (st.members.containsKey(x.getAsInt())) { count++; in |= x.getAsInt() == id; }
                    if (!in) continue;
                    list.add(Store.put(Store.pick(g, "group_id", "group_name"), "member_status", members.get(0).getAsInt() == id ? 2 : 1, "member_count", count));
                }
            }
            return obj("result", obj("status_cd", status), "error", obj("error_column", null, "error_cd", status == 200 ? null : status == 401 ? "E-0401-0002" : "",
                    "error_msg", status == 200 ? null : status == 401 ? "ログインしてください" : s.maintenance()), "app", s.appBlock(c),
                    "info", obj("hit_count", list.size(), "list", list));
        });
    }
}
