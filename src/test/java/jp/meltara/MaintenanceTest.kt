package jp.meltara

import jp.meltara.login.SplashActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Maintenance (V1): while the server's seed names a maintenance message, the start stops at it. */
@RunWith(PhoneRunner::class)
class MaintenanceTest {
    init {
        TestHost.serverWithSeed { it.getAsJsonObject("app").addProperty("maintenance_message", "ただいまメンテナンス中です") }
    }

    @Test
    fun maintenanceShowsTheServersMessage() {
        TestHost.grantStartPermissions()
        val phone = Phone.launch().waitMs(1000)
        val screen = phone.screen()
        assertTrue(screen, screen.contains("ただいまメンテナンス中です"))
        assertTrue(screen, phone.activity() is SplashActivity)
    }
}
