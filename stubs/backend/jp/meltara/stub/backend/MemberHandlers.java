// Stand-in for the app's backend server, written from the app's callers: registration, guest promotion and the member's own data.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Set;

import static jp.meltara.stub.backend.Store.obj;

/**
 * member/tmp_register, register, guest/tmp_promotion, guest/promotion, area, edit/area, category, edit/category,
 * update/lets_member, get/lets_member, detail, edit/base, edit/mail_tmp, edit/mail, edit/password_tmp,
 * edit/password, quit, edit/image. Codes are mailed to the log; a promoted guest keeps its member id and data.
 */
final class MemberHandlers {
    private MemberHandlers() {}

    /** Fields member/detail sends encrypted (the app runs them through its decrypt). */
    private static final Set<String> SECRET = Set.of("email", "gender_type", "birthdate", "last_name", "first_name",
            "last_name_kana", "first_name_kana", "zip_cd", "pref_cd", "address_city", "address_town", "address_build", "tel");
    private static final List<String> ADDRESS = List.of("last_name", "first_name", "last_name_kana", "first_name_kana",
            "tel", "zip_cd", "pref_cd", "address_city", "address_town", "address_build");

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/member/tmp_register", c -> {
            JsonObject data = registration(st, c);
            return LoginHandlers.keyInfo(st.issueCode("register", data.get("email").getAsString(), 0, data, c));
        });

        s.api("/api/member/register", c -> {
            Store.Pending p = st.useCode("register", c.text("key_auth_id"), c.text("auth_cd"), c);
            if (st.memberByEmail(p.email) != null) throw Fail.field("email", "E-0409-0001", "このメールアドレスはすでに登録されています");
            JsonObject m = st.newMember();
            p.data.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
            m.addProperty("lets_service_use_f", 1);
            s.print("member " + m.get("member_id") + " registered");
            c.signedIn = m;
            return registered(m, "会員登録が完了しました");
        });

        s.api("/api/member/guest/tmp_promotion", c -> {
            JsonObject g = c.requireMember();
            if (!Store.isGuest(g)) throw new Fail(400, "", "E-0400-0201", "ゲスト会員ではありません");
            JsonObject data = registration(st, c);
            return LoginHandlers.keyInfo(st.issueCode("promotion", data.get("email").getAsString(), g.get("member_id").getAsInt(), data, c));
        });

        s.api("/api/member/guest/promotion", c -> {
            Store.Pending p = st.useCode("promotion", c.text("key_auth_id"), c.text("auth_cd"), c);
            JsonObject m = st.members.get(p.memberId);
            if (m == null || !Store.isGuest(m)) throw new Fail(400, "", "E-0400-0201", "ゲスト会員ではありません");
            if (st.memberByEmail(p.email) != null) throw Fail.field("email", "E-0409-0001", "このメールアドレスはすでに登録されています");
            p.data.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
            m.addProperty("guest", 0);
            m.addProperty("update_date", Store.stamp());
            s.print("guest " + m.get("member_id") + " promoted to member");
            c.signedIn = m;
            return registered(m, "本会員登録が完了しました");
        });

        s.api("/api/member/area", c -> master(st, "areas"));
        s.api("/api/member/category", c -> master(st, "categories"));
        s.api("/api/member/edit/area", c -> choose(st, c, "areas", "area_cd", "area_cd"));
        s.api("/api/member/edit/category", c -> choose(st, c, "categories", "category_1_cd", "category_cd"));

        s.api("/api/member/update/lets_member", c -> {
            c.requireMember().addProperty("lets_service_use_f", 1);
            return null;
        });

        s.api("/api/member/get/lets_member", c -> {
            c.requireMember();
            return null;
        });

        s.api("/api/member/detail", c -> detail(st, c.requireMember()));

        s.api("/api/member/edit/base", c -> {
            JsonObject m = c.requireMember();
            List<String> keys = c.list("change_column");
            Fail.Check k = new Fail.Check();
            for (String key : keys) check(st, c, m, key, k);
            k.done();
            for (String key : keys) {
                if (key.equals("password_conf")) continue;
                if (key.equals("password")) m.remove("password_reset_f");
                m.add(key, c.p.get(key) == null ? null : c.p.get(key).deepCopy());
            }
            m.addProperty("update_date", Store.stamp());
            return obj("is_success", 1);
        });

        s.api("/api/member/edit/mail_tmp", c -> {
            JsonObject m = full(c);
            Fail.Check k = new Fail.Check();
            Rules.email(k, c.text("email"));
            k.done();
            JsonObject other = st.memberByEmail(c.text("email"));
            if (other == m) throw Fail.field("email", "E-0400-0011", "現在のメールアドレスと同じです");
            if (other != null) throw Fail.field("email", "E-0409-0001", "このメールアドレスはすでに登録されています");
            return LoginHandlers.keyInfo(st.issueCode("mail", c.text("email"), m.get("member_id").getAsInt(), null, c));
        });

        s.api("/api/member/edit/mail", c -> {
            Store.Pending p = own(st, c, "mail");
            if (st.memberByEmail(p.email) != null) throw Fail.field("email", "E-0409-0001", "このメールアドレスはすでに登録されています");
            st.members.get(p.memberId).addProperty("email", p.email);
            return success("メールアドレスを変更しました");
        });

        s.api("/api/member/edit/password_tmp", c -> {
            JsonObject m = full(c);
            Fail.Check k = new Fail.Check();
            Rules.password(k, c.text("password"), c.text("password_conf"));
            k.done();
            return LoginHandlers.keyInfo(st.issueCode("password", Store.str(m, "email"), m.get("member_id").getAsInt(), obj("password", c.text("password")), c));
        });

        s.api("/api/member/edit/password", c -> {
            Store.Pending p = own(st, c, "password");
            st.members.get(p.memberId).add("password", p.data.get("password"));
            return success("パスワードを変更しました");
        });

        s.api("/api/member/quit", c -> {
            int id = c.requireMember().get("member_id").getAsInt();
            st.members.remove(id);
            st.forget(id);
            s.print("member " + id + " quit");
            return success("退会しました");
        });

        s.api("/api/member/edit/image", c -> {
            JsonObject m = c.requireMember();
            int id = m.get("member_id").getAsInt();
            if (c.i("del_f", 0) == 1) {
                m.remove("image_url");
                st.images.remove("/img/member/" + id + ".png");
                return obj("is_success", 1);
            }
            byte[] img;
            try {
                img = c.has("image_data") ? Base64.getMimeDecoder().decode(c.text("image_data")) : new byte[0];
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) throw Fail.field("image_data", "E-0400-0012", "画像を選択してください");
            if (img.length > 5_000_000) throw Fail.field("image_data", "E-0400-0013", "画像が大きすぎます");
            String path = "/img/member/" + id + ".png";
            st.images.put(path, img);
            m.addProperty("image_url", s.baseUrl() + path + "?v=" + System.currentTimeMillis());
            return obj("is_success", 1);
        });
    }

    /** The fields of tmp_register / tmp_promotion, checked; the e-mail must be free. */
    private static JsonObject registration(Store st, Call c) throws Fail {
        Fail.Check k = new Fail.Check();
        String email = c.text("email");
        Rules.email(k, email);
        if (k.ok("email") && st.memberByEmail(email) != null) k.error("email", "E-0409-0001", "このメールアドレスはすでに登録されています");
        Rules.password(k, c.text("password"), c.text("password_conf"));
        Rules.birthdate(k, c.text("birthdate"));
        Rules.choice(k, "gender_type", c.text("gender_type"), 3);
        Rules.flag(k, "mail_f", c.has("mail_f") ? c.text("mail_f") : "0");
        k.done();
        return obj("email", email, "password", c.text("password"), "birthdate", c.text("birthdate"), "gender_type", c.text("gender_type"),
                "mail_f", c.i("mail_f", 0));
    }

    private static JsonObject registered(JsonObject m, String msg) { return Store.put(success(msg), "member_id", m.get("member_id")); }

    static JsonObject success(String msg) { return obj("is_success", 1, "success_msg", msg); }

    /** A full (non-guest) member, else 403. */
    private static JsonObject full(Call c) throws Fail {
        JsonObject m = c.requireMember();
        if (Store.isGuest(m)) throw new Fail(403, "", "E-0403-0002", "ゲスト会員は変更できません");
        return m;
    }

    /** Uses a code the calling member asked for. */
    private static Store.Pending own(Store st, Call c, String kind) throws Fail {
        JsonObject m = full(c);
        Store.Pending p = st.useCode(kind, c.text("key_auth_id"), c.text("auth_cd"), c);
        if (p.memberId != m.get("member_id").getAsInt()) throw Fail.field("key_auth_id", "E-0400-0101", "認証情報が見つかりません。もう一度やり直してください");
        return p;
    }

    private static JsonObject master(Store st, String key) {
        JsonArray l = new JsonArray();
        for (JsonElement e : st.arr(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("category_2");
            l.add(o);
        }
        return obj("hit_count", l.size(), "list", l);
    }

    private static JsonObject choose(Store st, Call c, String master, String field, String param) throws Fail {
        JsonObject m = c.requireMember();
        List<String> cds = c.list(param);
        for (String cd : cds)
            if (st.find(master, field, cd) == null) throw Fail.field(param, "E-0400-0301", "選択できない項目が含まれています");
        m.add(param, Store.strings(cds.stream().distinct().toList()));
        return obj("is_success", 1);
    }

    private static void check(Store st, Call c, JsonObject m, String key, Fail.Check k) {
        String v = c.text(key);
        switch (key) {
            case "lets_id" -> {
                Rules.length(k, key, v, 20, true);
                Rules.pattern(k, key, v, "[A-Za-z0-9_]{4,20}", "半角英数字と_の4〜20文字で入力してください");
                for (JsonObject o : st.members.values())
                    if (o != m && v.equalsIgnoreCase(Store.str(o, "lets_id"))) k.error(key, "E-0409-0002", "このIDはすでに使われています");
            }
            case "nick_name" -> Rules.length(k, key, v, 20, true);
            case "review_name_type" -> Rules.choice(k, key, v, 2);
            case "gender_type" -> Rules.choice(k, key, v, 3);
            case "job_type", "marriage_type", "child_type", "pet_type", "car_type" -> Rules.choice(k, key, v, 20);
            case "birthdate" -> Rules.birthdate(k, v);
            case "last_name", "first_name" -> Rules.length(k, key, v, 20, false);
            case "last_name_kana", "first_name_kana" -> Rules.kana(k, key, v);
            case "zip_cd" -> Rules.pattern(k, "zip_code", v, "\\d{7}", "郵便番号は7桁の数字で入力してください");
            case "pref_cd" -> Rules.choice(k, key, v, 47);
            case "address_city", "address_town", "address_build" -> Rules.length(k, key, v, 50, false);
            case "tel" -> Rules.pattern(k, key, v, "\\d{10,11}", "電話番号は10〜11桁の数字で入力してください");
            case "mail_f" -> Rules.flag(k, key, v);
            case "mail_enquete" -> {
                if (!(c.p.get(key) instanceof JsonObject)) k.error(key, "E-0400-0014", "アンケートの形式が正しくありません");
            }
            case "password" -> {
                if (Store.num(m, "password_reset_f", 0) != 1) k.error(key, "E-0403-0001", "パスワードの再設定手続きからやり直してください");
                else Rules.password(k, v, c.text("password_conf"));
            }
            case "password_conf" -> { }
            case "extra_address" -> {
                JsonElement e = c.p.get(key);
                if (!(e instanceof JsonArray)) { k.error(key, "E-0400-0014", "住所の形式が正しくありません"); return; }
                for (JsonElement a : (JsonArray) e) {
                    JsonObject o = a.isJsonObject() ? a.getAsJsonObject() : new JsonObject();
                    for (String f : ADDRESS) o.addProperty(f, Store.str(o, f) == null ? "" : Store.str(o, f));
                    Rules.length(k, "last_name", o.get("last_name").getAsString(), 20, true);
                    Rules.length(k, "first_name", o.get("first_name").getAsString(), 20, true);
                    Rules.kana(k, "last_name_kana", o.get("last_name_kana").getAsString());
                    Rules.kana(k, "first_name_kana", o.get("first_name_kana").getAsString());
                    Rules.pattern(k, "tel", o.get("tel").getAsString(), "\\d{10,11}", "電話番号は10〜11桁の数字で入力してください");
                    Rules.pattern(k, "zip_code", o.get("zip_cd").getAsString(), "\\d{7}", "郵便番号は7桁の数字で入力してください");
                    Rules.choice(k, "pref_cd", o.get("pref_cd").getAsString(), 47);
                }
            }
            default -> k.error(key, "E-0400-0010", "変更できない項目です");
        }
    }

    /** member/detail: personal fields encrypted, master names looked up. */
    static JsonObject detail(Store st, JsonObject m) {
        JsonObject i = Store.pick(m, "lets_id", "nick_name", "image_url", "create_date", "update_date");
        for (String f : SECRET) i.addProperty(f, MemberCipher.encrypt(Store.str(m, f)));
        for (String f : List.of("job_type", "marriage_type", "child_type", "pet_type", "car_type", "review_name_type"))
            i.add(f, Store.json(Store.num(m, f, 0) == 0 ? null : Store.num(m, f, 0)));
        JsonArray cats = new JsonArray(), areas = new JsonArray(), extra = new JsonArray();
        for (String cd : Store.list(m, "category_cd"))
            cats.add(obj("cd_1", cd, "name_1", Store.str(st.find("categories", "category_1_cd", cd), "category_1_name"),
                    "cd_2", null, "name_2", null, "cd_3", null, "name_3", null));
        for (String cd : Store.list(m, "area_cd")) areas.add(obj("cd", cd, "name", Store.str(st.find("areas", "area_cd", cd), "area_name")));
        if (m.get("extra_address") instanceof JsonArray)
            for (JsonElement e : m.getAsJsonArray("extra_address")) {
                JsonObject o = new JsonObject();
                for (String f : ADDRESS) o.addProperty(f, MemberCipher.encrypt(Store.str(e.getAsJsonObject(), f)));
                extra.add(o);
            }
        return Store.put(i, "mail_f", Store.num(m, "mail_f", 0), "first_review_f", Store.num(m, "first_review_f", 1), "category", cats, "area", areas,
                "extra_address", extra);
    }
}
