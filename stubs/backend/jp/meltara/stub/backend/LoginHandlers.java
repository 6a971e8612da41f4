// Stand-in for the app's backend server, written from the app's callers: log in (mail/password, Facebook), password reset, code resend.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static jp.meltara.stub.backend.Store.obj;

/**
 * member/login, member/login/facebook, member/edit/password_reset_tmp, member/edit/password_reset, key_auth/remake.
 *
 * Facebook scheme: the app sends the Graph "me" id as sns_id together with the account's e-mail. The Facebook
 * stand-in signs in the one account its setting names and reports the id "fb-token-" + that e-mail (lower case), so
 * this server accepts a Facebook login only when sns_id equals "fb-token-" + email (lower case). It then signs in the
 * member linked to that id, else links the member with that e-mail, else creates a member (lets_service_use_f 0,
 * so the app asks for the missing member info).
 *
 * Social login page (member/login/social?type=twitter|line|google, loaded in the app's WebView): without an e-mail
 * it sends the browser on to the provider's sign-in form (sns/login, a stand-in asking for the account's e-mail,
 * which sends it back here); with one it signs in, links or
 * creates the member with the id "type-email" and answers the JSON {"info":{member_id,...}} or {"error":[...]} as
 * the page body, which the app reads.
 */
final class LoginHandlers {
    private LoginHandlers() {}

    static void register(BackendServer s) {
        Store st = s.store;

        s.api("/api/member/login", c -> {
            Fail.Check k = new Fail.Check();
            if (!c.has("login_id")) k.error("login_id", "E-0400-0001", "メールアドレスを入力してください");
            if (!c.has("password")) k.error("password", "E-0400-0001", "パスワードを入力してください");
            k.done();
            JsonObject m = st.memberByEmail(c.text("login_id"));
            if (m == null || !c.s("password").equals(Store.str(m, "password")))
                throw new Fail(401, "", "E-0401-0001", "メールアドレスまたはパスワードが正しくありません");
            c.signedIn = m;
            return loginInfo(m);
        });

        s.api("/api/member/login/facebook", c -> {
            String email = c.text("email").toLowerCase(), id = c.text("sns_id");
            if (!Rules.isEmail(email) || !id.equals("fb-token-" + email))
                throw new Fail(401, "sns_id", "E-0401-0003", "Facebookの認証に失敗しました");
            return loginInfo(snsMember(s, c, id, email, c.s("first_name"), c.s("last_name")));
        });

        s.page("/api/member/login/social", c -> {
            String type = c.text("type"), email = c.text("email").toLowerCase(), flag = Map.of("twitter", "tw_f", "line", "line_f", "google", "google_f").get(type);
            if (flag == null || Store.num(st.seed.getAsJsonObject("app").getAsJsonObject("sns_login"), flag, 0) != 1)
                return page(new Fail(400, "type", "E-0400-0901", "このログイン方法は使えません").errors, null);
            if (!c.has("email")) return "redirect:" + s.baseUrl() + "/sns/login?type=" + type;
            if (!Rules.isEmail(email)) return page(Fail.field("email", "E-0400-0002", "メールアドレスの形式が正しくありません").errors, null);
            JsonObject m = snsMember(s, c, type + "-" + email, email, null, null);
            JsonObject i = loginInfo(m);
            for (String k : List.of("nick_name", "lets_id", "image_url")) if (i.get(k).isJsonNull()) i.addProperty(k, "");
            return page(null, i);
        });

        s.page("/sns/login", c -> "<html><body><form method=\"get\" action=\"/api/member/login/social/\"><input type=\"hidden\" name=\"type\" value=\""
                + c.text("type") + "\"><input type=\"email\" name=\"email\"><button type=\"submit\">" + c.text("type") + "</button></form></body></html>");

        s.api("/api/member/edit/password_reset_tmp", c -> {
            String email = c.text("email");
            if (!Rules.isEmail(email)) throw Fail.field("email", "E-0400-0002", "メールアドレスの形式が正しくありません");
            JsonObject m = st.memberByEmail(email);
            if (m == null) throw Fail.field("email", "E-0417-0101", "このメールアドレスは登録されていません");
            if (st.openCode("reset", email) != null)
                throw Fail.field("email", "E-0417-0102", "認証コードは送信済みです。メールをご確認ください");
            return keyInfo(st.issueCode("reset", email, m.get("member_id").getAsInt(), null, c));
        });

        s.api("/api/member/edit/password_reset", c -> {
            Store.Pending p = st.useCode("reset", c.text("key_auth_id"), c.text("auth_cd"), c);
            JsonObject m = st.members.get(p.memberId);
            if (m == null) throw new Fail(404, "", "E-0404-0010", "会員が見つかりません");
            m.addProperty("password_reset_f", 1);
            c.signedIn = m;
            return obj("is_success", 1, "member_id", MemberCipher.encrypt(m.get("member_id").getAsString()));
        });

        s.api("/api/key_auth/remake", c -> {
            Store.Pending p = st.pending.remove(c.text("key_auth_id"));
            if (p == null) throw Fail.field("key_auth_id", "E-0400-0101", "認証情報が見つかりません。もう一度やり直してください");
            return keyInfo(st.issueCode(p.kind, p.email, p.memberId, p.data, c));
        });
    }

    /** The member linked to this social id, else the one with this e-mail (then linked), else a new one. */
    private static JsonObject snsMember(BackendServer s, Call c, String id, String email, String first, String last) {
        JsonObject m = null;
        for (JsonObject x : s.store.members.values()) if (id.equals(Store.str(x, "sns_id"))) m = x;
        if (m == null) m = s.store.memberByEmail(email);
        if (m == null) {
            m = Store.put(s.store.newMember(), "email", email, "last_name", last, "first_name", first,
                    "nick_name", first != null && !first.isBlank() ? first : email.substring(0, email.indexOf('@')));
            s.print("member " + m.get("member_id") + " created by " + id.substring(0, id.indexOf('-')) + " login");
        }
        m.addProperty("sns_id", id);
        c.signedIn = m;
        return m;
    }

    private static String page(JsonArray errors, JsonObject info) {
        return "<html><body>" + BackendServer.GSON.toJson(errors != null ? obj("error", errors) : obj("info", info)) + "</body></html>";
    }

    static JsonObject loginInfo(JsonObject m) { return Store.pick(m, "member_id", "nick_name", "lets_id", "image_url"); }

    static JsonObject keyInfo(String key) { return obj("is_success", 1, "key_auth_id", key); }
}
