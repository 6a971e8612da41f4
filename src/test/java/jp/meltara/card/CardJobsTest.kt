package jp.meltara.card

import android.util.Base64
import android.view.View
import jp.meltara.R
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.home.HomeActivity
import jp.meltara.mypage.logIn
import jp.meltara.mypage.newMember
import jp.meltara.mypage.hides
import jp.meltara.mypage.shows
import jp.meltara.mypage.text
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(PhoneRunner::class)
class CardJobsTest {
    private val server = TestHost.server

    /** Fills the card form (the list's "add" row) and registers the card. */
    private fun Phone.addCard(number: String, nickname: String = "") = apply {
        tap("カードを追加する")
        type("card_number", number).type("card_expire_m", "12").type("card_expire_y", "30")
        type("card_security_code", "123").type("card_name", "HANAKO YAMADA").type("card_nickname", nickname).waitMs(300)
        tap("btn_regist").tap("OK")
    }

    /** Taps the main-card mark on the row showing this text. */
    private fun Phone.check(rowText: String) = apply {
        (view(rowText).parent as View).findViewById<View>(R.id.check).performClick()
        settle()
    }

    private fun Phone.isMain(rowText: String) =
        shadowOf((view(rowText).parent as View).findViewById<android.widget.ImageView>(R.id.check).drawable)
            .createdFromResId == R.drawable.ic_check

    @Test
    fun g3ManageCardsFromThePageLink() {
        val p = logIn(newMember())
        p.link(CommonConst.webViewBaseUrl + "/webview/mypage/credit")
        assertTrue(p.screen(), p.activity() is CreditCardInfoActivity)
        p.shows("クレジットカード情報", "登録されているカードはありません")

        // the first card is the main card whatever the box says
        p.tap("カードを追加する")
        assertFalse(p.view("main_flag").isEnabled)
        p.back()
        p.addCard("4111111111111111").addCard("5555555555554444", "サブ")
        assertTrue(p.screen(), p.isMain("1111 12/30"))
        assertFalse(p.isMain("4444 12/30"))

        p.check("4444 12/30")
        p.shows("メインカードを変更しました。")
        assertTrue(p.isMain("4444 12/30"))

        p.tap("1111 12/30")
        assertFalse(p.view("btn_save").isEnabled)
        p.type("card_expire_m", "11").waitMs(300).tap("btn_save").tap("OK")
        p.shows("カード情報を保存しました。", "************1111 11/30")

        p.swipeLeft("************1111 11/30").waitMs(500)
        p.shows("このカードを削除しますか？")
        p.tap("OK")
        val s = p.screen()
        assertFalse(s, s.contains("1111 11/30"))
        assertTrue(s, s.contains("4444 12/30"))
    }

    @Test
    fun g2ChooseThePaymentCardForAProduct() {
        val p = logIn(newMember()).tap("nav_home")
        val page = p.webView()
        p.alert("[native]credit?session_id=S123&product_id=P9")
        p.shows("お支払いカードの変更")
        p.addCard("4111111111111111").addCard("5555555555554444")
        p.check("4444 12/30")
        assertTrue(p.isMain("4444 12/30"))
        p.tap("btn_change")
        p.shows("このカードでお支払いしますか？")
        p.tap("はい").waitMs(1000)

        assertTrue(p.screen(), p.activity() is HomeActivity)
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(url, url.startsWith(CommonConst.SELECT_CREDIT_CARD_PRODUCT_CALLBACK_URL + "P9/?param="))
        val param = String(Base64.decode(url.substringAfter("param="), Base64.URL_SAFE))
        assertTrue(param, param.endsWith("&session_id=S123&card_seq=2"))
    }

    @Test
    fun g2WithNoCardTheChangeButtonAnswersThePageWithoutOne() {
        val p = logIn(newMember()).tap("nav_home")
        val page = p.webView()
        p.alert("[native]credit?session_id=S123&product_id=P9")
        p.shows("登録されているカードはありません")
        p.tap("btn_change").waitMs(1000)

        assertTrue(p.screen(), p.activity() is HomeActivity)
        val url = shadowOf(page).lastLoadedUrl
        val param = String(Base64.decode(url.substringAfter("param="), Base64.URL_SAFE))
        assertTrue(param, param.endsWith("&session_id=S123"))
    }

    // ---- the card form's checks and GMO's answers ----

    @Test
    fun cardFormChecksAndGmoErrors() {
        val p = logIn(newMember())
        p.link(CommonConst.webViewBaseUrl + "/webview/mypage/credit").tap("カードを追加する")
        // holder names take half-width letters, digits and spaces only; a one-digit month is padded
        p.type("card_name", "ヤマダ")
        assertEquals("", p.text("card_name"))
        p.type("card_name", "HANAKO").type("card_expire_m", "3").type("card_expire_y", "30").type("card_security_code", "123")
        assertEquals("03", p.text("card_expire_m"))
        // the number must have 14 to 16 digits
        p.type("card_number", "4111111111111").waitMs(300)
        assertFalse(p.view("btn_regist").isEnabled)
        p.type("card_number", "41111111111111").waitMs(300)
        assertTrue(p.view("btn_regist").isEnabled)

        // GMO's field codes 113 (month) and 122 (security code) under their fields
        p.type("card_expire_m", "13").type("card_security_code", "12").waitMs(300)
        p.tap("btn_regist").tap("OK")
        assertEquals("有効期限(月)は01～12で入力してください。", p.text("card_expire_error"))
        assertEquals("セキュリティコードが不正です。", p.text("card_security_code_error"))
        p.hides("card_number_error")

        // an expired card passes GMO and is refused by the server on its expiry
        p.type("card_expire_m", "01").type("card_expire_y", "20").type("card_security_code", "123").waitMs(300)
        p.tap("btn_regist").tap("OK")
        assertEquals("有効期限が切れています", p.text("card_expire_error"))
        p.hides("card_security_code_error")

        p.tap("help")
        p.shows("セキュリティコードとは")
    }
}
