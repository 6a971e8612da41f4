/*
 * Provides shared helpers for the profile tests and the tests themselves. newMember() creates a
 * unique account on TestHost's server, and logIn() goes through the app's own screens to Home. The
 * Phone extensions read a view's text and check what the screen dump shows or leaves out.
 * ProfileJobsTest uses them to edit the profile, change the e-mail and password with the code the
 * server mails, log out, withdraw, and check local validation and field errors returned by the
 * server. Tests that change or end an account use newMember() so the seeded accounts stay
 * unchanged for other tests.
 */
package jp.meltara.mypage

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Spinner
import android.widget.TextView
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.home.HomeActivity
import jp.meltara.login.LoginActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A fresh member of the backend stand-in (for tests that change or end an account); returns its e-mail. */
internal fun newMember(password: String = "Abcd1234"): String {
    // nanoTime makes each address differ between calls, so repeated runs never collide with an
    // earlier account.
    val email = "m${System.nanoTime()}@example.com"
    TestHost.server.addMember(email, password)
    return email
}

/** Starts the app and logs in through its own screens (tutorial, start, login); the phone ends on Home. */
internal fun logIn(email: String, password: String = "Abcd1234"): Phone {
    val app: Application = RuntimeEnvironment.getApplication()
    // Permissions are granted before launch so no prompt covers the tutorial buttons.
    TestHost.grantStartPermissions()
    val p = Phone.launch().waitMs(1000)
    // Two btn_app_start taps pass the first screens before login is reachable.
    p.tap("btn_app_start").tap("btn_app_start").tap("btn_login")
    p.type("mail", email).type("password", password).tap("btn_login")
    // Fails here if the login did not reach Home, before any caller taps further.
    assertTrue(p.screen(), p.activity() is HomeActivity)
    return p
}

internal fun Phone.text(id: String) = (view(id) as TextView).text.toString()

/** The view is not on the screen (gone, or not there at all). */
internal fun Phone.hides(id: String) = assertFalse(id, screen().contains("#$id "))

/**
 * Takes one screen dump and checks every text against it; a failure message includes the whole
 * dump.
 */
internal fun Phone.shows(vararg texts: String) {
    val s = screen()
    for (t in texts) assertTrue("\"$t\" not shown:\n$s", s.contains(t))
}

@RunWith(PhoneRunner::class)
class ProfileJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Types the code one character per field, named code01, code02 and so on. For example,
     * "123456" fills code01 with '1' through code06 with '6'. By default it uses the last code
     * mailed to that address, and the !! fails if none was sent.
     */
    private fun Phone.code(email: String, code: String = server.lastMailCode(email)!!) =
        apply { code.forEachIndexed { i, c -> type("code0${i + 1}", c.toString()) } }

    @Test
    fun h2EditProfileIconNicknameJobAndAreas() {
        val p = logIn(newMember()).tap("nav_mypage").tap("user_info")
        // the device's photo picker answers the app's own intent with a picked image
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { javaClass.getResourceAsStream("icon.png") }
        p.tap("select_icon").tap("アイコンを選択")
        // The app asks for an image with ACTION_PICK_IMAGES, and otherAppAnswers returns RESULT_OK
        // with that URI.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, p.outside.last().action)
        p.otherAppAnswers(Activity.RESULT_OK, Intent().setData(picked))
        p.type("nick_name_value", "ハナ").type("last_name_value", "山田").type("first_name_value", "花子").choose("job_value", "学生")
        // a set gender and birthday can't be changed
        assertFalse(p.view("birthday").isEnabled)
        assertTrue(p.text("gender_title").endsWith("（変更不可）"))
        assertEquals(p.screen(), "中央エリア/北エリア", p.text("area_value"))
        // Tapping a chosen item in these lists deselects it, for example the areas go from
        // "中央エリア/北エリア" to "北エリア".
        p.tap("area").waitMs(600).tap("中央エリア").back()
        p.tap("category").waitMs(600).tap("グルメ").back()
        assertEquals(p.screen(), "北エリア", p.text("area_value"))
        assertEquals("レジャー", p.text("category_value"))

        // The log size before saving marks where this save's requests start.
        val before = server.log().size
        p.tap("save")
        p.shows("保存しました")
        val calls = server.log().drop(before)
        assertTrue(calls.toString(), calls.contains("POST /api/member/edit/image -> 200"))
        // the screen is reloaded from the server's member detail
        assertEquals("ハナ", p.text("nick_name_value"))
        assertEquals("花子", p.text("first_name_value"))
        assertEquals("学生", (p.view("job_value") as Spinner).selectedItem.toString())
        assertEquals("北エリア", p.text("area_value"))
        assertEquals("レジャー", p.text("category_value"))
        // After the reload there are no unsaved changes, so save is disabled.
        assertFalse(p.view("save").isEnabled)

        // Removing the icon and saving again must make a second image request, which must also
        // return 200.
        p.tap("select_icon").tap("アイコンを削除").tap("save")
        p.shows("保存しました")
        assertEquals("POST /api/member/edit/image -> 200", server.log().drop(before).filter { it.contains("edit/image") }[1])
    }

    @Test
    fun h3AddressFromPostcodeAndPhoneFromItsPage() {
        val p = logIn(newMember()).tap("nav_mypage").tap("user_info")
        // The address screen looks the postcode up and fills the prefecture and city.
        p.type("nick_name_value", "はな").tap("address").type("zip_value", "1040061")
        assertEquals(p.screen(), "東京都", (p.view("pref_value") as Spinner).selectedItem.toString())
        assertEquals("中央区銀座", p.text("address_city_value"))
        // Going back from the address screen joins postcode, prefecture, city and town into one
        // line. That gives "〒1040061 東京都中央区銀座1-2-3".
        p.type("address_town_value", "1-2-3").back().waitMs(1000)
        assertEquals(p.screen(), "〒1040061 東京都中央区銀座1-2-3", p.text("address_value"))

        p.tap("tel")
        // The phone number is edited in a web page at EDIT_TEL_URL with a param value.
        assertTrue(p.screen(), shadowOf(p.webView()).lastLoadedUrl.startsWith(CommonConst.EDIT_TEL_URL + "?param="))
        // The page hands the number back through an alert carrying "[MRC]finish?tel=...", which
        // the app copies into tel_value.
        p.alert("[MRC]finish?tel=09012345678").waitMs(1000)
        assertEquals(p.screen(), "09012345678", p.text("tel_value"))

        p.tap("save")
        p.shows("保存しました")
        assertEquals("〒1040061 東京都中央区銀座1-2-3", p.text("address_value"))
    }

    @Test
    fun h4ChangeEmailWithTheMailedCode() {
        val email = newMember()
        // The new address differs from the old one only by its prefix, so it stays unique as well.
        val newEmail = "new." + email
        val p = logIn(email).tap("nav_mypage").tap("mail")
        assertEquals(email, p.text("now_email"))
        p.type("new_email", newEmail).tap("btn_next").tap("OK")
        // The code must be the one mailed to the new address, not the old one.
        p.code(newEmail).tap("btn_next")
        p.shows("メールアドレスを変更しました")
        p.tap("OK")
        // After the change the app logs out to LoginActivity, and only the new address logs in.
        assertTrue(p.screen(), p.activity() is LoginActivity)
        assertFalse(CommonUtility.isLogin(app))
        p.type("mail", newEmail).type("password", "Abcd1234").tap("btn_login")
        assertTrue(p.screen(), p.activity() is HomeActivity)
    }

    @Test
    fun h5ChangePasswordWithTheMailedCode() {
        val email = newMember()
        val p = logIn(email).tap("nav_mypage").tap("password")
        // The new password takes effect only after the mailed code is entered, and then the member
        // logs in again.
        p.type("password", "Efgh5678").tap("btn_next").tap("OK")
        p.code(email).tap("btn_next")
        p.shows("パスワードを変更しました")
        p.tap("OK")
        assertTrue(p.screen(), p.activity() is LoginActivity)
        p.type("mail", email).type("password", "Efgh5678").tap("btn_login")
        assertTrue(p.screen(), p.activity() is HomeActivity)
    }

    @Test
    fun a10LogOutClearsTheMemberAndGetsANewAppId() {
        val p = logIn("taro@example.com", "Passw0rd").tap("nav_mypage")
        val appId = CommonUtility.getAppId(app)
        p.tap("other").tap("logout").tap("OK")
        assertTrue(p.screen(), p.activity() is HomeActivity)
        assertFalse(CommonUtility.isLogin(app))
        // Logging out also replaces the app ID, and the mail row is disabled again for a guest.
        assertNotEquals(appId, CommonUtility.getAppId(app))
        p.tap("nav_mypage")
        assertFalse(p.view("mail").isEnabled)
    }

    @Test
    fun a11WithdrawEndsTheMembership() {
        val email = newMember()
        val p = logIn(email).tap("nav_mypage")
        val appId = CommonUtility.getAppId(app)
        p.tap("other").tap("withdrawal").tap("btn_withdrawal").tap("OK")
        p.shows("退会しました")
        p.tap("OK")
        assertTrue(p.screen(), p.activity() is HomeActivity)
        assertFalse(CommonUtility.isLogin(app))
        assertNotEquals(appId, CommonUtility.getAppId(app))
        // The server records the withdrawal as a log line of the form "member <number> quit".
        assertTrue(server.log().any { it.matches(Regex("member \\d+ quit")) })
    }

    // ---- the checks the profile screens make ----

    @Test
    fun namesRequiredByReviewNameTypeAndOnSave() {
        val p = logIn(newMember()).tap("nav_mypage").tap("user_info")
        // reviews under the nickname need a nickname (the member has none yet), under the real name both names
        p.choose("job_value", "学生")
        assertFalse(p.view("save").isEnabled)
        p.type("nick_name_value", "はな")
        assertTrue(p.view("save").isEnabled)
        // With the real-name review type, save follows the two name fields, so clearing the first
        // name disables it.
        p.tap("review_name_type_name")
        assertTrue(p.view("save").isEnabled)
        p.type("first_name_value", "")
        assertFalse(p.view("save").isEnabled)

        // with the review service on, saving without both names stops before any request
        p.tap("review_name_type_nickname")
        assertTrue(p.view("save").isEnabled)
        val before = server.log().size
        p.tap("save")
        p.shows("姓と名は両方入力してください")
        p.tap("OK")
        // Only the empty first name gets an error; last_name_error is not on the screen.
        assertEquals("入力してください", p.text("first_name_error"))
        p.hides("last_name_error")
        // Checks that no profile edit request reached the server after the refused save.
        assertTrue(server.log().drop(before).none { it.contains("/api/member/edit") })

        // leaving with unsaved changes asks first
        p.back()
        p.shows("変更内容を破棄しますか？")
        p.tap("破棄する")
        p.shows("ユーザーID")
    }

    @Test
    fun addressMustBeCompleteAndServerErrorsShowUnderTheirFields() {
        val p = logIn(newMember()).tap("nav_mypage").tap("user_info")
        // 21 characters is over the nickname limit, and the kana field gets hiragana. Both pass
        // locally and come back as errors from the server.
        p.type("nick_name_value", "あ".repeat(21)).type("last_name_kana_value", "やまだ")

        // a postcode the lookup can't take, and leaving before the address is complete
        p.tap("address").type("zip_value", "12345").type("address_town_value", "").back()
        p.shows("郵便番号・都道府県・市区町村・番地をすべて入力してください")
        // The rest of the address is filled in by hand, keeping the invalid postcode so the server
        // reports it.
        p.tap("OK").choose("pref_value", "大阪府").type("address_city_value", "大阪市北区").type("address_town_value", "梅田1")
        p.back().waitMs(1000)

        p.tap("save")
        p.tap("OK")
        assertEquals("20文字以内で入力してください", p.text("nick_name_error"))
        assertEquals("カタカナで入力してください", p.text("last_name_kana_error"))
        assertEquals("郵便番号は7桁の数字で入力してください", p.text("address_error"))
        // Fields the server accepted show no error view at all.
        for (ok in listOf("first_name_kana_error", "last_name_error", "first_name_error", "tel_error")) p.hides(ok)
    }

    @Test
    fun passwordRulesAndAWrongCode() {
        val email = newMember()
        val p = logIn(email).tap("nav_mypage").tap("password")
        // A password made only of letters is refused locally with the rule message.
        p.type("password", "abcdefgh").tap("btn_next").tap("OK")
        p.shows("パスワードは半角英字と数字を両方含む8〜20文字で入力してください")
        p.tap("OK").type("password", "Abcd9876").tap("btn_next").tap("OK")
        val right = server.lastMailCode(email)!!
        // The typed code is always different from the one mailed, so the wrong-code message must
        // follow.
        p.code(email, if (right == "000000") "111111" else "000000").tap("btn_next")
        p.shows("認証コードが正しくありません")
    }
}
