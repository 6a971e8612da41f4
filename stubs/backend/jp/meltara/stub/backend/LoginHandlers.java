// Stand-in for the app's backend server, written from the app's callers: log in (mail/password, Facebook), password reset, code resend.
package jp.meltara.stub.backend;

import com.google.gson.JsonObject;

/**
 * member/login, member/login/facebook, member/edit/password_reset_tmp, member/edit/password_reset, key_auth/remake.
 *
 * Facebook scheme: the app sends the Graph "me" id as sns_id together with the account's e-mail. The Facebook
 * stand-in signs in the one account its setting names and reports the id "fb-" + that e-mail (lower case), so
 * this server accepts a Facebook login only when sns_id equals "fb-" + email (lower case). It then signs in the
 * member linked to that id, else links the member with that e-mail, else creates a member (lets_service_use_f 0,
 * so the app asks for the missing member info).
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
            if (!Rules.isEmail(email) || !id.equals("fb-" + email))
                throw new Fail(401, "sns_id", "E-0401-0003", "Facebookの認証に失敗しました");
            JsonObject m = null;
            for (JsonObject x : st.members.values()) if (id.equals(Store.str(x, "sns_id"))) m = x;
            if (m == null) m = st.memberByEmail(email);
            if (m == null) {
                m = st.newMember();
                m.addProperty("email", email);
                m.addProperty("last_name", c.s("last_name"));
                m.addProperty("first_name", c.s("first_name"));
                m.addProperty("nick_name", c.has("first_name") ? c.text("first_name") : email.substring(0, email.indexOf('@')));
                s.print("member " + m.get("member_id") + " created by Facebook login");
            }
            m.addProperty("sns_id", id);
            c.signedIn = m;
            return loginInfo(m);
        });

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
            JsonObject i = StartHandlers.info("is_success", 1);
            i.addProperty("member_id", MemberCipher.encrypt(m.get("member_id").getAsString()));
            return i;
        });

        s.api("/api/key_auth/remake", c -> {
            Store.Pending p = st.pending.remove(c.text("key_auth_id"));
            if (p == null) throw Fail.field("key_auth_id", "E-0400-0101", "認証情報が見つかりません。もう一度やり直してください");
            return keyInfo(st.issueCode(p.kind, p.email, p.memberId, p.data, c));
        });
    }

    static JsonObject loginInfo(JsonObject m) {
        JsonObject i = new JsonObject();
        i.add("member_id", m.get("member_id"));
        i.addProperty("nick_name", Store.str(m, "nick_name"));
        i.addProperty("lets_id", Store.str(m, "lets_id"));
        i.addProperty("image_url", Store.str(m, "image_url"));
        return i;
    }

    static JsonObject keyInfo(String key) {
        JsonObject i = StartHandlers.info("is_success", 1);
        i.addProperty("key_auth_id", key);
        return i;
    }
}
