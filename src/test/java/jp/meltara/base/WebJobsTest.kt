package jp.meltara.base

import android.app.Application
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.home.HomeActivity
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

/** The web store, points page and social login (G1, H10, A5b) from the app's start. */
@RunWith(PhoneRunner::class)
class WebJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
    }

    private fun start(): Phone {
        val phone = Phone.launch().waitMs(1000)
        assertTrue(phone.screen(), phone.activity() is jp.meltara.login.ExplanationActivity)
        phone.tap("btn_app_start").tap("btn_app_start")
        return phone
    }

    private fun loggedIn(): Phone {
        val phone = start().tap("btn_login")
        phone.type("mail", "taro@example.com").type("password", "Passw0rd").tap("btn_login")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        return phone
    }

    @Test
    fun g1_purchasedTicketsLeadToATicketWhosePurchaseCompletesWithoutAWayBack() {
        val phone = loggedIn().tap("nav_mypage").tap("ticket")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        assertTrue(phone.screen(), shadowOf(phone.webView()).lastLoadedUrl.startsWith(CommonConst.PURCHASED_URL + "?param="))
        phone.pageLoads()

        phone.link(CommonConst.webViewBaseUrl + "/ticket/detail/?ticket_id=1")
        assertTrue(phone.screen(), phone.screen().contains("\"チケット情報\""))
        val ticket = phone.activity()
        phone.pageLoads().link(CommonConst.webViewBaseUrl + "/ticket/purchase/input/?ticket_id=1")
        assertEquals(phone.screen(), ticket, phone.activity())
        phone.link(CommonConst.webViewBaseUrl + "/ticket/purchase/complete/?ticket_id=1")
        assertEquals(phone.screen(), ticket, phone.activity())
        phone.back()
        assertEquals(phone.screen(), ticket, phone.activity())
        assertTrue(phone.screen(), shadowOf(phone.webView()).lastLoadedUrl.startsWith(CommonConst.webViewBaseUrl + "/ticket/purchase/complete/"))
    }

    @Test
    fun g1_purchaseHistoryOpensFromMyPage() {
        val phone = loggedIn().tap("nav_mypage").tap("purchase_history")
        assertTrue(phone.screen(), phone.screen().contains("\"購入履歴\""))
        assertTrue(phone.screen(), shadowOf(phone.webView()).lastLoadedUrl.startsWith(CommonConst.PURCHASED_HISTORLY_URL + "?param="))
    }

    @Test
    fun h10_aPagesFinishMessageOpensThePointsPageAfterItsNote() {
        val phone = loggedIn().tap("nav_mypage").tap("ticket")
        val ticket = phone.activity()
        phone.alert("[MRC]finish?msg=ポイントを付与しました")
        phone.tap("OK")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity && phone.activity() != ticket)
        assertTrue(phone.screen(), phone.screen().contains("\"ポイント履歴\""))
        assertTrue(phone.screen(), shadowOf(phone.webView()).lastLoadedUrl.startsWith(CommonConst.POINT_URL + "?param="))
    }

    @Test
    fun a5b_socialLoginPageLogsInAndReturnsHome() {
        val phone = start().tap("btn_login").tap("btn_twitter")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        phone.pageLoads()
        val form = shadowOf(phone.webView()).lastLoadedUrl
        assertTrue(form, form.startsWith(server.baseUrl() + "/sns/login?type=twitter"))
        phone.link(CommonConst.baseUrl + "/api/member/login/social/?type=twitter&email=taro@example.com")
        assertTrue(CommonUtility.isLogin(app))
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
    }

    @Test
    fun a5b_aRefusedSocialLoginShowsTheServersErrorAndStaysLoggedOut() {
        val phone = start().tap("btn_login").tap("btn_line").pageLoads()
        phone.link(CommonConst.baseUrl + "/api/member/login/social/?type=line&email=not-an-address")
        assertTrue(phone.screen(), phone.screen().contains("メールアドレスの形式が正しくありません（E-0400-0002）"))
        assertFalse(CommonUtility.isLogin(app))
    }
}
