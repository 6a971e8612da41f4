/*
 * Runs the app's launch on the test phone: once through the first-run screens to Home, checking
 * that an app id is stored and the notification permission is asked; and once across two launches,
 * counting access-log posts in the server's log.
 */
package jp.meltara

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import jp.meltara.common.CommonUtility
import jp.meltara.home.HomeActivity
import jp.meltara.login.ExplanationActivity
import jp.meltara.login.StartActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The app's start: app id, tutorial, start screen, Home; the daily access log (the version gate: VersionGateTest, MaintenanceTest). */
@RunWith(PhoneRunner::class)
class StartTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun firstLaunchGetsAnAppIdThenTutorialStartAndHome() {
        val phone = Phone.launch().waitMs(1000)
        assertTrue(phone.screen(), phone.activity() is ExplanationActivity)
        // The app id is already stored when the tutorial shows, before any tap.
        assertNotNull(CommonUtility.getAppId(app))

        // Two taps of btn_app_start come before the notification prompt appears.
        phone.tap("btn_app_start").tap("btn_app_start")
        assertTrue(phone.screen(), phone.screen().contains("POST_NOTIFICATIONS?  [Allow] [Deny]"))
        phone.tap("Allow")
        assertTrue(phone.screen(), phone.activity() is StartActivity)
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS))

        phone.tap("btn_start")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
    }

    @Test
    fun accessLogIsSentOnceADayWithTheAppId() {
        // Counts all register requests the server has logged, so the check holds however many
        // launches earlier tests made.
        fun sent() = server.log().count { it.contains("/api/accesslog/register") }
        val before = sent()
        Phone.launch().waitMs(1000)
        assertEquals(before + 1, sent())
        assertTrue(server.log().contains("access log a${CommonUtility.getAppId(app)} #1"))

        // A second launch in the same run adds no post: the count stays at before + 1.
        Phone.launch().waitMs(1000)
        assertEquals(before + 1, sent())
    }
}
