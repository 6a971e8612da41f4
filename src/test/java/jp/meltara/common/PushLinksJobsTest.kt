package jp.meltara.common

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import jp.meltara.TestHost
import jp.meltara.home.HomeActivity
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import jp.meltara.login.SplashActivity
import jp.meltara.login.StartActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import jp.meltara.news.NewsDetailActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes, links and the marketing calls (jobs P1-P3, J1, J3, J4). */
@RunWith(PhoneRunner::class)
class PushLinksJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
    }

    /** The app once started, left on its home screen. */
    private fun home(): Phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start").tap("btn_start")

    private fun link(url: String) = Phone.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url))).waitMs(1500)

    private fun analytics() = FirebaseAnalytics.getInstance(app).log

    @Test
    fun p1APushOpensTheAppOnItsPage() {
        home()
        val service = Robolectric.setupService(MeltaRaFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m1")
            .setData(mapOf("page" to "news", "id" to "2")).build())
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(90001)
        val phone = Phone.launch(shadowOf(notification.contentIntent).savedIntent).waitMs(1500)
        assertTrue(phone.screen(), phone.activity() is NewsDetailActivity)
        assertEquals("2", phone.activity()!!.intent.getStringExtra("news_id"))
    }

    @Test
    fun p2AnInAppMessageTapOpensItsPage() {
        val phone = home()
        val manager = BrazeInAppMessageManager.getInstance()
        assertTrue(manager.display(object : IInAppMessage {
            override fun getUri(): Uri = Uri.parse("https://app-link.example/news?id=3")
        }))
        manager.click()
        phone.waitMs(600)
        assertTrue(phone.screen(), phone.activity() is NewsDetailActivity)
        assertEquals("3", phone.activity()!!.intent.getStringExtra("news_id"))
    }

    @Test
    fun p3AnAppLinkOpensTheAppOnItsPage() {
        val phone = link("https://applink.example/news?id=1")
        assertTrue(phone.screen(), phone.activity() is NewsDetailActivity)
        assertEquals("1", phone.activity()!!.intent.getStringExtra("news_id"))
    }

    @Test
    fun p3ADynamicLinkToTheMiniAppOpensIt() {
        // the link as the dynamic-link service hands it to an app whose link filters don't take its host
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(null, "https://deeplink.example/megry/stamp_rally/overview?id=1", 0, 0L, null, null),
            intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val phone = Phone.launch(intent).waitMs(1500)
        assertTrue(phone.screen(), phone.activity() is MegryHomeActivity)
    }

    @Test
    fun j1ScreensAndTapsAreRecorded() {
        home()
        assertTrue(analytics().toString(), analytics().contains("screen_view {screen_class=SplashActivity, screen_name=splash}"))
    }

    @Test
    fun j3ANewPushTokenIsRegistered() {
        home()
        Robolectric.setupService(MeltaRaFirebaseMessagingService::class.java).onNewToken("token-j3")
        Phone.launch().waitMs(100)
        assertTrue(server.log().toString(), server.log().any { it.contains("POST /api/device_key/save -> 200") })
    }

    @Test
    fun j4APageTrackedEventGoesOutWithTheTrackingInfo() {
        val phone = home()
        phone.alert("[track]click_banner_1")
        assertTrue(server.log().toString(), server.log().any { it.contains("POST /api/ga/cdcreate -> 200") })
        assertTrue(analytics().toString(), analytics().any { it.startsWith("click_banner_1 {") && it.contains("CD_sv_area=none") })
    }

    // ---- how a link is read ----

    @Test
    fun linkRulesHostsPositionKeywordAndMeasurementValues() {
        var phone = link("https://applink.example/map?lat=35.6&lon=139.7&keyword=x_y&tf=3&tr_source=mail&tr_campaign=winter")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertEquals("position=35.6:139.7", phone.activity()!!.intent.getStringExtra("keyword"))
        assertEquals(3, CommonUtility.mTf)
        assertEquals("mail", CommonUtility.mTrSource)
        assertEquals("winter", CommonUtility.mTrCampaign)

        phone = link("https://golink.example/map?lat=35.6&keyword=spring_sale_2&tf=x")
        assertEquals(phone.screen(), "spring%sale%2", phone.activity()!!.intent.getStringExtra("keyword"))
        assertEquals(0, CommonUtility.mTf)
        assertEquals("", CommonUtility.mTrSource)

        phone = link("https://t-golink.example/ticket?id=5")
        assertEquals(phone.screen(), "5", phone.activity()!!.intent.getStringExtra("id"))

        // a link on a host the app does not read (as a push may hand it) opens the app as from its icon
        phone = Phone.launch(Intent(app, SplashActivity::class.java).putExtra("uri", "https://elsewhere.example/news?id=1")).waitMs(1500)
        assertTrue(phone.screen(), phone.activity() is StartActivity)
    }
}
