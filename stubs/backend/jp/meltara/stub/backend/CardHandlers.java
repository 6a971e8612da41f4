// Stand-in for the app's backend server, written from the app's callers: saved credit cards and the GMO card-token service (no payment).
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static jp.meltara.stub.backend.Store.obj;

/**
 * credit_card/list, edit/main_f, edit, delete; and GMO's ext/api/credit/getToken (form: Encrypted, ShopID, KeyHash).
 * Encrypted is the app's card text "cardno=..&expire=YYMM&securitycode=..&holdername=.." under {@link MemberCipher}.
 * A token is good for one card registration within 30 minutes. GMO result codes: 100-102 card number,
 * 110-113 expiry, 121-122 security code, 131-132 holder name, "" illegal access.
 */
final class CardHandlers {
    private CardHandlers() {}

    private static final int MAX_CARDS = 5;
    private static final long TOKEN_MILLIS = 30 * 60 * 1000L;

    static void register(BackendServer s) {
        Store st = s.store;

        s.raw("/ext/api/credit/getToken", c -> {
            List<String> codes = new ArrayList<>();
            String plain = c.has("ShopID") && c.has("KeyHash") ? MemberCipher.decrypt(c.s("Encrypted")) : null;
            Map<String, String> f = new HashMap<>();
            if (plain == null || !plain.startsWith("cardno=")) codes.add("");
            else for (String kv : plain.split("&")) f.put(kv.substring(0, kv.indexOf('=') < 0 ? kv.length() : kv.indexOf('=')), kv.indexOf('=') < 0 ? "" : kv.substring(kv.indexOf('=') + 1));
            if (codes.isEmpty()) {
                String no = f.getOrDefault("cardno", ""), ex = f.getOrDefault("expire", ""), sc = f.getOrDefault("securitycode", ""), hn = f.getOrDefault("holdername", "");
                if (no.isEmpty()) codes.add("100"); else if (!no.matches("\\d+")) codes.add("101"); else if (no.length() < 10 || no.length() > 16) codes.add("102");
                if (ex.isEmpty()) codes.add("110"); else if (!ex.matches("\\d+")) codes.add("111"); else if (ex.length() != 4) codes.add("112");
                else if (Integer.parseInt(ex.substring(2)) < 1 || Integer.parseInt(ex.substring(2)) > 12) codes.add("113");
                if (sc.isEmpty()) codes.add("121"); else if (!sc.matches("\\d{3,4}")) codes.add("122");
                if (!hn.matches("[A-Za-z0-9 ]*")) codes.add("131"); else if (hn.length() > 50) codes.add("132");
            }
            JsonArray tokens = new JsonArray();
            if (codes.isEmpty()) {
                codes.add("000");
                String t = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
                JsonObject card = obj("expires", System.currentTimeMillis() + TOKEN_MILLIS);
                f.forEach(card::addProperty);
                st.gmoTokens.put(t, card);
                tokens.add(t);
            }
            return obj("resultCode", Store.strings(codes), "tokenObject", obj("token", tokens));
        });

        s.api("/api/credit_card/list", c -> {
            List<JsonObject> l = cards(st, c);
            JsonArray list = new JsonArray();
            l.forEach(list::add);
            return obj("upper_limit_f", l.size() >= MAX_CARDS ? 1 : 0, "list", list);
        });

        s.api("/api/credit_card/edit/main_f", c -> {
            JsonObject card = card(st, c);
            if (c.i("main_f", 0) != 1) throw Fail.field("main_f", "E-0400-0006", "選択肢が正しくありません");
            for (JsonObject o : cards(st, c)) o.addProperty("main_f", o == card ? 1 : 0);
            return obj("is_success", 1);
        });

        s.api("/api/credit_card/edit", c -> {
            List<JsonObject> l = cards(st, c);
            JsonObject card = c.has("gmo_token") ? null : card(st, c);
            Fail.Check k = new Fail.Check();
            Rules.length(k, "card_nick_name", c.text("card_nick_name"), 20, false);
            if (!c.text("holder_name").matches("[A-Za-z0-9 ]{1,50}")) k.error("holder_name", "E-0400-0702", "カード名義人は半角英数字50文字以内で入力してください");
            String ex = c.text("expire");
            if (!ex.matches("\\d{2}(0[1-9]|1[0-2])")) k.error("card_expire", "E-0400-0703", "有効期限が正しくありません");
            else if (YearMonth.of(2000 + Integer.parseInt(ex.substring(0, 2)), Integer.parseInt(ex.substring(2))).isBefore(YearMonth.now()))
                k.error("card_expire", "E-0400-0704", "有効期限が切れています");
            JsonObject token = null;
            if (card == null) {
                token = st.gmoTokens.remove(c.text("gmo_token"));
                if (token == null || token.get("expires").getAsLong() < System.currentTimeMillis())
                    k.error("card_number", "E-0400-0701", "カード情報の確認ができませんでした。もう一度入力してください");
                if (l.size() >= MAX_CARDS) k.error("card_number", "E-0400-0705", "登録できるカードは" + MAX_CARDS + "枚までです");
            }
            k.done();
            if (card == null) {
                int seq = 1;
                for (JsonObject o : l) seq = Math.max(seq, o.get("card_seq").getAsInt() + 1);
                String no = token.get("cardno").getAsString();
                l.add(card = obj("card_seq", String.valueOf(seq), "main_f", 0, "card_no", "*".repeat(no.length() - 4) + no.substring(no.length() - 4), "brand", brand(no)));
            }
            Store.put(card, "card_nick_name", c.text("card_nick_name"), "holder_name", c.text("holder_name"), "expire", ex);
            boolean main = c.i("main_f", 0) == 1 || l.size() == 1;
            if (main) for (JsonObject o : l) o.addProperty("main_f", o == card ? 1 : 0);
            return obj("is_success", 1);
        });

        s.api("/api/credit_card/delete", c -> {
            JsonObject card = card(st, c);
            List<JsonObject> l = cards(st, c);
            l.remove(card);
            if (card.get("main_f").getAsInt() == 1 && !l.isEmpty()) l.get(0).addProperty("main_f", 1);
            return obj("is_success", 1);
        });
    }

    private static List<JsonObject> cards(Store st, Call c) throws Fail {
        return st.cards.computeIfAbsent(c.requireMember().get("member_id").getAsInt(), k -> new ArrayList<>());
    }

    private static JsonObject card(Store st, Call c) throws Fail {
        for (JsonObject o : cards(st, c)) if (o.get("card_seq").getAsString().equals(c.text("card_seq"))) return o;
        throw new Fail(404, "card_seq", "E-0404-0070", "カードが見つかりません");
    }

    private static String brand(String no) {
        if (no.startsWith("4")) return "VISA";
        if (no.matches("5[1-5].*|2[2-7].*")) return "MASTER";
        if (no.startsWith("35")) return "JCB";
        if (no.startsWith("34") || no.startsWith("37")) return "AMEX";
        if (no.startsWith("36")) return "DINERS";
        return "OTHER";
    }
}
