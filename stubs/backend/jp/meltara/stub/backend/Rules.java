// Stand-in for the app's backend server, written from the app's callers: the input rules its field errors report.
package jp.meltara.stub.backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * Passwords: 8 to 20 half-width letters and digits with at least one of each. Birthdates "yyyy/MM/dd", in the past.
 * Kana names in katakana. Postcodes 7 digits, phone numbers 10-11 digits, prefecture codes 1-47.
 */
final class Rules {
    private Rules() {}

    static boolean isEmail(String v) { return v != null && v.length() <= 100 && v.matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}"); }

    static void email(Fail.Check k, String v) {
        if (v.isEmpty()) k.error("email", "E-0400-0001", "メールアドレスを入力してください");
        else if (!isEmail(v)) k.error("email", "E-0400-0002", "メールアドレスの形式が正しくありません");
    }

    static void password(Fail.Check k, String pw, String conf) {
        if (pw.isEmpty()) k.error("password", "E-0400-0001", "パスワードを入力してください");
        else if (!pw.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{8,20}"))
            k.error("password", "E-0400-0003", "パスワードは半角英字と数字を両方含む8〜20文字で入力してください");
        if (!pw.equals(conf)) k.error("password_conf", "E-0400-0004", "確認用パスワードが一致しません");
    }

    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v, DateTimeFormatter.ofPattern("uuuu/MM/dd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static void birthdate(Fail.Check k, String v) {
        LocalDate d = date(v);
        if (v.isEmpty()) k.error("birthdate", "E-0400-0001", "生年月日を入力してください");
        else if (d == null || !d.isBefore(LocalDate.now()) || d.isBefore(LocalDate.of(1900, 1, 1)))
            k.error("birthdate", "E-0400-0005", "生年月日が正しくありません");
    }

    /** "" (not chosen) or an integer from 1 to max. */
    static void choice(Fail.Check k, String column, String v, int max) {
        if (v.isEmpty()) return;
        if (!v.matches("\\d{1,2}") || Integer.parseInt(v) < 1 || Integer.parseInt(v) > max)
            k.error(column, "E-0400-0006", "選択肢が正しくありません");
    }

    static void flag(Fail.Check k, String column, String v) {
        if (!v.equals("0") && !v.equals("1")) k.error(column, "E-0400-0006", "選択肢が正しくありません");
    }

    static void length(Fail.Check k, String column, String v, int max, boolean required) {
        if (v.isEmpty() && required) k.error(column, "E-0400-0001", "入力してください");
        else if (v.codePointCount(0, v.length()) > max) k.error(column, "E-0400-0007", max + "文字以内で入力してください");
    }

    static void kana(Fail.Check k, String column, String v) {
        length(k, column, v, 20, false);
        if (!v.isEmpty() && !v.matches("[\\p{InKatakana}ー\\s　]+")) k.error(column, "E-0400-0008", "カタカナで入力してください");
    }

    static void pattern(Fail.Check k, String column, String v, String regex, String message) {
        if (!v.isEmpty() && !v.matches(regex)) k.error(column, "E-0400-0009", message);
    }
}
