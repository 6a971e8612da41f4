/*
 * Sends messages from a web page into the app through the phone's alert and confirm, then checks
 * what each leads to: screens started, intents sent out, header changes, toasts, analytics events,
 * the tf flag and the answers returned to the page. Each test first reaches Home through the
 * tutorial and start screen. Messages are a bracketed prefix and a payload.
 */
package jp.meltara.base

import android.content.Intent
import android.net.Uri
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewActivity
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.R
import jp.meltara.home.HomeActivity
import jp.meltara.login.LoginActivity
import jp.meltara.login.ExplanationActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The page-to-app messages of BaseWebViewChromeClient (alert/confirm), each reaching its action. */
@RunWith(PhoneRunner::class)
class PageMessagesTest {
    private val server = TestHost.server
    /**
     * The event detail page that the opening and header tests expect to be the last URL loaded.
     */
    private val page = CommonConst.webViewBaseUrl + "/webview/event/detail/?event_cd=E001"

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
    }

    /** Home, whose first tab shows a web page. */
    private fun home(): Phone {
        val phone = Phone.launch().waitMs(1000)
        assertTrue(phone.screen(), phone.activity() is ExplanationActivity)
        phone.tap("btn_app_start").tap("btn_app_start").tap("btn_start")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        return phone
    }

    /** A detail page opened from home's page, in the page screen with a header. */
    private fun detail(): Phone {
        // Waits for Home's page to load and follows a link to the detail page, which opens in the
        // header screen.
        val phone = home().pageLoads().link(page)
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        return phone
    }

    /**
     * Reads the web view the phone reports now, so after a new screen it is that screen's view.
     */
    private fun url(phone: Phone) = shadowOf(phone.webView()).lastLoadedUrl

    @Test
    fun openingMessagesStartTheirScreensOrOtherApps() {
        val phone = home()
        // [overlay] and [webview_coupon] open the header screen, [webview] the plain one; back
        // returns to Home before each next message.
        phone.alert("[overlay]$page")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity && url(phone) == page)
        phone.back().alert("[webview]$page")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewActivity && url(phone) == page)
        phone.back().alert("[webview_coupon]$page")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity && url(phone) == page)

        // Messages that leave the app are checked in phone.outside, the intents sent to other
        // apps.
        phone.back().alert("[browser]https://www.example.org/")
        assertTrue(phone.outside.joinToString(), phone.outside.any { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("https://www.example.org/") })
        phone.alert("[share]track=click_share&msg=見てね")
        // Share sends an intent whose wrapped EXTRA_INTENT carries only msg as its text; the track
        // part is left out.
        val share = phone.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("見てね", share?.getStringExtra(Intent.EXTRA_TEXT))

    }

    @Test
    fun aRouteLinkAsksBeforeOpeningTheBrowser() {
        val phone = home()
        // A route-tracked browser message asks first: cancel sends nothing out, OK sends the url
        // parameter's address.
        phone.alert("[browser]track=click_route_1&url=https://route.example/?to=1")
        assertTrue(phone.screen(), phone.dialogs().size == 1)
        phone.tap("キャンセル")
        assertTrue(phone.outside.isEmpty())
        phone.alert("[browser]track=click_route_1&url=https://route.example/?to=1").tap("OK")
        assertTrue(phone.outside.joinToString(), phone.outside.any { it.data == Uri.parse("https://route.example/?to=1") })
    }

    @Test
    fun headerMessagesSetTitleAndCloseAndFinishThePage() {
        val phone = detail()
        // The header fragment is looked up so its close view's visibility can be checked directly.
        val header = (phone.activity() as CommonWebViewWithHeaderActivity).supportFragmentManager
            .findFragmentById(R.id.webview_fragment) as CommonWebViewWithHeaderFragment
        phone.alert("[set]title=新しい題名").alert("[set]close=on")
        assertTrue(phone.screen(), phone.screen().contains("\"新しい題名\"") && header.mCloseView!!.isShown)
        // Progress hides the close view; [progress]end brings back the one [set]close=on turned
        // on.
        phone.alert("[progress]start")
        assertFalse(phone.screen(), header.mCloseView!!.isShown)
        phone.alert("[progress]end")
        assertTrue(phone.screen(), header.mCloseView!!.isShown)
        phone.alert("[set]close=off")
        assertFalse(phone.screen(), header.mCloseView!!.isShown)
        phone.alert("[set]finish")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)

        // [toast]browser_back and [TO_HOME] each leave the detail screen for Home, so the detail
        // page is opened again before each.
        detail_again(phone).alert("[toast]browser_back")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        detail_again(phone).alert("[TO_HOME]")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
    }

    private fun detail_again(phone: Phone): Phone {
        phone.link(page)
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        return phone
    }

    @Test
    fun toastsShowAndAGuestIsAskedToLogIn() {
        val phone = home()
        phone.alert("[toast]保存しました")
        val toast = phone.screen()
        assertTrue(toast, toast.contains("-- toast \"保存しました\""))
        // [toast]map shows no toast, and [toast]nologin lays one overlay whose btn_login opens the
        // login screen.
        phone.alert("[toast]map")
        assertFalse(phone.screen().contains("-- toast"))
        phone.alert("[toast]nologin")
        assertEquals(phone.screen(), 1, phone.overlays().size)
        phone.tap("btn_login")
        assertTrue(phone.screen(), phone.activity() is LoginActivity)
    }

    @Test
    fun trackingMessagesAreLoggedAndTheTfFlagIsSetAndHandedBack() {
        val phone = home()
        val analytics = FirebaseAnalytics.getInstance(phone.activity())
        // Only events logged after this point are compared.
        val before = analytics.log.size
        phone.alert("[track]banner_top")
            .alert("[screen_view]coupon?coupon_id=5")
            .alert("[click_event]banner?eventActionName=a&eventValue=3&pos=1")
            .alert("[analytics]ticket_detail_input_5")
        // Entries other than screen_view are cut to their first word. Category banner, eventValue
        // 3 and key pos give click_banner_3_pos; coupon?coupon_id=5 gives class coupon, name
        // coupon_coupon_id; ticket_detail_input_5 gives class ticket_detail_input.
        assertEquals(
            listOf("banner_top", "screen_view {screen_class=coupon, screen_name=coupon_coupon_id}", "click_banner_3_pos",
                "screen_view {screen_class=ticket_detail_input, screen_name=ticket_detail_input_5}"),
            analytics.log.drop(before).map { if (it.startsWith("screen_view")) it else it.substringBefore(" ") })

        // [tf]on sets mTf to 1, [tf]get hands it to the page as callSetTf('1'), and [tf]off resets
        // it to 0.
        phone.alert("[tf]on").alert("[tf]get")
        assertEquals(1, CommonUtility.mTf)
        assertEquals("callSetTf('1');", shadowOf(phone.webView()).lastEvaluatedJavascript)
        phone.alert("[tf]off")
        assertEquals(0, CommonUtility.mTf)
    }

    @Test
    fun anAlertWithAUrlLoadsItAfterItsNoteAndUnknownTextIsShownAsANote() {
        val phone = home()
        val web = phone.webView()
        fun url(phone: Phone) = shadowOf(web).lastLoadedUrl
        // With a note before ?url=, the page loads only after OK; with no note, the url loads at
        // once with no dialog.
        phone.alert("[alert]お知らせです?url=$page")
        assertTrue(phone.screen(), phone.dialogs().size == 1 && url(phone) != page)
        phone.tap("OK")
        assertEquals(page, url(phone))
        val other = CommonConst.webViewBaseUrl + "/webview/spot/detail/?spot_cd=S001"
        phone.alert("[alert]?url=$other")
        assertTrue(phone.screen(), phone.dialogs().isEmpty() && url(phone) == other)

        // An unknown prefix is dropped and its text shown as a note; text with no prefix is shown
        // whole.
        phone.alert("[unknown]こんにちは")
        assertTrue(phone.screen(), phone.screen().contains("\"こんにちは\""))
        phone.tap("OK").alert("ただの文です")
        assertTrue(phone.screen(), phone.screen().contains("\"ただの文です\""))
    }

    @Test
    fun confirmsHandTheUsersAnswerToThePage() {
        val phone = home()
        // The second argument is the user's answer, which the screen records as the page's result;
        // [custom] takes its button labels from ok and cancel.
        phone.confirm("[confirm]削除しますか？", true)
        var s = phone.screen()
        assertTrue(s, s.contains("削除しますか？") && s.contains("(the page's confirm got OK)"))
        phone.confirm("[confirm]track=click_coupon_12&msg=使いますか？", false)
        s = phone.screen()
        assertTrue(s, s.contains("使いますか？") && s.contains("(the page's confirm got cancel)"))
        phone.confirm("[custom]行きますか？?ok=はい&cancel=いいえ", true)
        s = phone.screen()
        assertTrue(s, s.contains("\"行きますか？\"") && s.contains("(the page's confirm got OK)"))
        phone.confirm("よろしいですか？", false)
        s = phone.screen()
        assertTrue(s, s.contains("よろしいですか？") && s.contains("(the page's confirm got cancel)"))
    }
}
