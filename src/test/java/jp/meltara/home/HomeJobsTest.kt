package jp.meltara.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home jobs (B1-B6) from the app's start. */
@RunWith(PhoneRunner::class)
class HomeJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        System.setProperty("meltara.lat", "35.6812")
        System.setProperty("meltara.lng", "139.7671")
    }

    private fun home(location: Boolean = true): Phone {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (location) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        val phone = Phone.launch().waitMs(1000)
        assertTrue(phone.screen(), phone.activity() is jp.meltara.login.ExplanationActivity)
        phone.tap("btn_app_start").tap("btn_app_start").tap("btn_start")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        return phone
    }

    @Test
    fun b1_homeShowsTheTabsTheServerTurnsOnInItsOrder() {
        server.setHomeTab("event_f", 0)
        server.setHomeTab("feature_f", 0)
        server.setHomeTab("article_app_f", 0)
        try {
            val phone = home()
            val screen = phone.screen()
            val tabs = listOf("\"おすすめ\"", "\"わくとくクーポン\"", "\"記事\"", "\"クーポン\"").map { screen.indexOf(it) }
            assertTrue(screen, tabs.all { it >= 0 } && tabs == tabs.sorted())
            assertFalse(screen, screen.contains("\"イベント\"") || screen.contains("\"特集\""))
            assertTrue(screen, screen.contains("url=" + CommonConst.HOME_RECOMMEND_URL))

            phone.tap("クーポン")
            assertTrue(phone.screen(), phone.screen().contains("url=" + CommonConst.HOME_COUPON_URL))
        } finally {
            listOf("event_f", "feature_f", "article_app_f").forEach { server.setHomeTab(it, 1) }
        }
    }

    @Test
    fun b2_appArticleTabListsArticlesAndOpensOne() {
        val phone = home()
        phone.tap("icon")
        assertTrue(phone.screen(), phone.screen().contains("\"第1回 2026/12/12 10:00\""))
        phone.tap("冬の中央エリア散歩")
        assertTrue(phone.screen(), phone.activity() is AppArticleDetailActivity)
        assertTrue(phone.screen(), phone.screen().contains("冬の中央エリア散歩"))
        val page = shadowOf(phone.webView()).lastLoadDataWithBaseURL?.data ?: ""
        assertTrue(page, page.contains("中央駅から美術館まで"))
    }

    @Test
    fun b3_pageMessagesOpenTheTicketAndActivityListsNearTheLastPlaceSeen() {
        val phone = home().tap("nav_map").waitMs(1500).tap("nav_home")
        phone.alert("[show]https://app.example/ticket?keyword=museum")
        var screen = phone.screen()
        assertTrue(screen, screen.contains("fragment TicketFragment") && screen.contains("url=" + CommonConst.HOME_TICKET_URL))
        assertTrue(screen, screen.contains("&lat=35.6812&lon=139.7671&keyword=museum"))

        phone.alert("[native]activity")
        screen = phone.screen()
        assertTrue(screen, screen.contains("fragment ActivityFragment") && screen.contains("url=" + CommonConst.HOME_ACTIVITY_URL))
    }

    @Test
    fun b4_weatherOfTheFixShowsInTheHeaderAndRetryFetchesItOnceAllowed() {
        val phone = home(location = false)
        assertTrue(phone.screen(), phone.screen().contains("データの取得に失敗しました。"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        phone.tap("データの取得に失敗しました。")
        assertTrue(phone.screen(), phone.screen().contains("\"Chuo "))
    }

    @Test
    fun b5_linksOnAPageOpenDetailsTheFloatingMapAndOtherApps() {
        val phone = home().pageLoads()
        val detail = CommonConst.webViewBaseUrl + "/webview/event/detail/?event_cd=E001"
        phone.link(detail)
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        assertEquals(detail, shadowOf(phone.webView()).lastLoadedUrl)
        phone.back()

        phone.link(CommonConst.webViewBaseUrl + "/map?spot_cd=S001")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertTrue(phone.screen(), phone.view("floating_background").isShown)

        phone.link("tel:0312345678")
        assertTrue(phone.outside.joinToString(), phone.outside.any { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("tel:0312345678") })

        phone.link(CommonConst.webViewBaseUrl + "/product/detail/?product_id=1")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        assertTrue(phone.screen(), phone.screen().contains("\"中央美術館 入館チケット\""))
    }

    @Test
    fun b6_aFileInputGetsThePickedFileOrTheCameraShot() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val phone = home()
        phone.chooseFile("image/*")
        assertTrue(phone.outside.joinToString(), phone.outside.any { it.action == Intent.ACTION_CHOOSER })
        val picked = Uri.parse("content://media/external/images/media/7")
        phone.otherAppAnswers(android.app.Activity.RESULT_OK, Intent().setData(picked))
        val got = phone.screen()
        assertTrue(got, got.contains("(the page got files: [$picked])"))

        phone.chooseFile("image/*")
        phone.otherAppAnswers(android.app.Activity.RESULT_OK, null)
        val screen = phone.screen()
        assertTrue(screen, screen.contains("(the page got files: [") && !screen.contains("files: [$picked]"))
    }
}
