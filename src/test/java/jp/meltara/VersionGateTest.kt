/*
 * Launches the app against a server whose seed sets newest_version to 1.1. With the installed
 * version, the update prompt can be cancelled and the tutorial follows. With the version name
 * forced to 0.9, the app stays on the splash screen with the forced-update message.
 */
package jp.meltara

import android.app.Application
import jp.meltara.login.ExplanationActivity
import jp.meltara.login.SplashActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The version gate (V1): the server's newest and oldest allowed versions against the app_version the app sends. */
@RunWith(PhoneRunner::class)
class VersionGateTest {
    init {
        // serverWithSeed sets the seed path before TestHost.server is first read, so the server
        // starts from this changed copy.
        TestHost.serverWithSeed { it.getAsJsonObject("app").addProperty("newest_version", "1.1") }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
    }

    @Test
    fun anOlderVersionGetsTheOptionalUpdateWhichCanBeDeclined() {
        val phone = Phone.launch().waitMs(1000)
        val screen = phone.screen()
        assertTrue(screen, screen.contains("新しいバージョンがあります"))

        phone.tap("キャンセル").waitMs(1000)
        assertTrue(phone.screen(), phone.activity() is ExplanationActivity)
    }

    @Test
    fun aVersionBelowTheOldestAllowedStopsAtTheForcedUpdate() {
        // Lowering the installed version name to 0.9 is what turns the optional update into the
        // forced one in this test.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9"
        val phone = Phone.launch().waitMs(1000)
        val screen = phone.screen()
        assertTrue(screen, screen.contains("新しいバージョンに更新してください"))
        assertTrue(screen, phone.activity() is SplashActivity)
    }
}
