/*
 * Checks the map tab's main jobs. Before and after each test, freshMapProcess and leaveMapProcess
 * fix the device's point and clear the static map conditions, which would otherwise outlast an
 * activity. Pins are read as marker tags, so spots and events are compared by their codes in
 * order. The qualifier gives a fixed screen size for the layout.
 */
package jp.meltara.map

import jp.meltara.R
import jp.meltara.TestHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import jp.meltara.stub.console.PhoneRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** D1-D3: the map tab, its search screen, and keeping from the map. */
@RunWith(PhoneRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapJobsTest {
    private val server = TestHost.server

    @Before
    fun before() = freshMapProcess()

    @After
    fun after() = leaveMapProcess()

    @Test
    fun mapShowsSpotsAndEventsAroundMe() {
        // Two spots lie around the fixed point. switch_target swaps spots for events, leaving E001
        // alone.
        val phone = startApp().tap("nav_map").waitMs(1500)
        assertEquals(phone.screen(), listOf("S001", "S006"), phone.pins())
        assertTrue(phone.screen(), phone.screen().contains("Chuo"))

        // Tapping a pin selects it: its icon turns to the on marker, and the card shows its name.
        phone.tap("S006")
        assertEquals(phone.screen(), R.drawable.ic_marker_on, phone.pinIcon("S006"))
        assertEquals(phone.screen(), "中央美術館", phone.text("name"))

        phone.tap("btn_list").waitMs(100)
        assertEquals(phone.screen(), "スポット 2件", phone.text("count"))

        phone.tap("switch_target").waitMs(1500)
        assertEquals(phone.screen(), listOf("E001"), phone.pins())
    }

    @Test
    fun keywordSearchMovesTheMapToTheChosenSpot() {
        val phone = startApp().tap("nav_map").waitMs(1500)
        // The trailing newline submits the keyword. Picking a result and searching centres the map
        // on that spot alone.
        phone.tap("btnSearch").type("keyword", "そば\n").tap("北町そば処").tap("btn_search").waitMs(1500)

        assertEquals(phone.screen(), listOf("S002"), phone.pins())
        assertEquals(phone.screen(), 35.6955, phone.map().cameraPosition.target.latitude, 1e-6)
        assertEquals(phone.screen(), "北町そば処", phone.text("condition_other_name"))
        assertEquals(phone.screen(), "北町そば処", phone.text("name"))
    }

    @Test
    fun keepAndUnkeepASpotFromTheCarousel() {
        // Logged in, since keeping needs a member. Each tap toggles the bookmark and shows its
        // toast.
        val phone = startApp(login = true).tap("nav_map").waitMs(1500).tap("S006")

        phone.tap("btn_bookmark")
        assertEquals(phone.screen(), "おでかけリストに追加しました", ShadowToast.getTextOfLatestToast())
        assertEquals(phone.screen(), R.drawable.ic_bookmark_on, icon(phone.view("btn_bookmark")))

        phone.tap("btn_bookmark")
        assertEquals(phone.screen(), "おでかけリストから削除しました", ShadowToast.getTextOfLatestToast())
        assertEquals(phone.screen(), R.drawable.ic_bookmark_off, icon(phone.view("btn_bookmark")))
    }
}
