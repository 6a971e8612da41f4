/*
 * Marks news 1 and 2 as forced in the seed, then taps through the tutorial and start screen to
 * Home. Checks that the two notices appear there one overlay at a time, each close revealing the
 * next and the last leaving none.
 */
package jp.meltara.base

import jp.meltara.TestHost
import jp.meltara.home.HomeActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Forced notices (C3): the news the server's seed marks forced show over the start until closed. */
@RunWith(PhoneRunner::class)
class ForcedNoticesTest {
    init {
        // Only news entries whose news_id is 1 or 2 get forced = 1; the seed's other news stays as
        // it was.
        TestHost.serverWithSeed { seed ->
            seed.getAsJsonArray("news").map { it.asJsonObject }.filter { it["news_id"].asInt in listOf(1, 2) }.forEach { it.addProperty("forced", 1) }
        }
    }

    @Test
    fun c3_forcedNoticesShowOverTheStartUntilClosed() {
        TestHost.grantStartPermissions()
        val phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start").tap("btn_start")
        assertTrue(phone.screen(), phone.activity() is HomeActivity && phone.overlays().size == 1 && phone.screen().contains("\"アプリをリニューアルしました\""))
        phone.tap("close")
        assertTrue(phone.screen(), phone.overlays().size == 1 && phone.screen().contains("\"年末年始のお知らせ\""))
        phone.tap("close")
        assertTrue(phone.screen(), phone.overlays().isEmpty())
    }
}
