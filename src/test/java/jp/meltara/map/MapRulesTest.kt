/*
 * Checks the rules behind the map jobs, with freshMapProcess and leaveMapProcess fixing the device
 * and clearing map conditions around each test. Map moves go through drag(), and links arrive
 * through Phone.launch with a VIEW intent or through phone.link. Results are read as marker tags
 * in order. edits() counts edit posts in the server log, so a test can prove whether a bookmark
 * change reached the server. The keep-state test seeds a favourite with a plain HTTP call and
 * sends the opposite call in finally.
 */
package jp.meltara.map

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.meltara.R
import jp.meltara.TestHost
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The rules the map jobs rest on: re-search after a move, nearest pin, empty results, keyword choices, keep state. */
@RunWith(PhoneRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapRulesTest {
    private val server = TestHost.server

    @Before
    fun before() = freshMapProcess()

    @After
    fun after() = leaveMapProcess()

    /**
     * Number of odekake edit posts logged so far; compared before and after a tap.
     */
    private fun edits() = server.log().count { it.startsWith("POST /api/odekake/edit") }

    @Test
    fun researchAfterAMoveLooksAroundTheNewCentreAndSaysWhenNothingIsThere() {
        val phone = startApp().tap("nav_map").waitMs(1500)
        // Moving the centre shows btn_research. Searching hides it again and lists what lies
        // around the new centre.
        phone.drag(35.697, 139.768)
        assertTrue(phone.screen(), phone.view("btn_research").isShown)

        phone.tap("btn_research").waitMs(1000)
        assertEquals(phone.screen(), listOf("S007", "S002"), phone.pins())
        assertFalse(phone.screen(), phone.activity()!!.findViewById<View>(R.id.btn_research).isShown)

        // A far point with no spots gives no pins and the no-results toast.
        phone.drag(34.6937, 135.5023).tap("btn_research").waitMs(1000)
        assertEquals(phone.screen(), emptyList<String>(), phone.pins())
        assertEquals(phone.screen(), "該当する結果がありませんでした", ShadowToast.getTextOfLatestToast())

        // With nothing found, opening the list only shows one more toast, and the bottom sheet
        // stays hidden.
        val toasts = ShadowToast.shownToastCount()
        phone.tap("btn_list").waitMs(100)
        assertEquals(phone.screen(), toasts + 1, ShadowToast.shownToastCount())
        val sheet = BottomSheetBehavior.from(phone.activity()!!.findViewById<View>(R.id.bottomSheetLayout))
        assertEquals(phone.screen(), BottomSheetBehavior.STATE_HIDDEN, sheet.state)
    }

    @Test
    fun aLinkedPositionCentresTheMapAndPicksTheNearestSpot() {
        startApp()
        // An app link with lat and lon centres the map there and selects the nearest spot, S003,
        // whose name fills the card.
        val phone = Phone.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://applink.example/map?lat=35.6652&lon=139.7605"))).waitMs(3500)

        assertEquals(phone.screen(), 35.6652, phone.map().cameraPosition.target.latitude, 1e-6)
        assertEquals(phone.screen(), listOf("S003", "S008"), phone.pins())
        assertEquals(phone.screen(), R.drawable.ic_marker_on, phone.pinIcon("S003"))
        assertEquals(phone.screen(), "南浜雑貨店", phone.text("name"))
    }

    @Test
    fun aDetailPagesMapLinkShowsThatEventAloneOnAFloatingMap() {
        val phone = startApp().tap("nav_map").waitMs(1500).tap("switch_target").waitMs(1500)
        // Opens E001's card, whose page then links to another event's map.
        phone.tap("E001").tap("main_view")
        // The event map link shows E003 alone on the floating map, centred on it, with its name as
        // the target.
        phone.link(server.baseUrl() + "/event/map/?event_cd=E003")

        assertEquals(phone.screen(), listOf("E003"), phone.pins())
        assertEquals(phone.screen(), "西丘公園イルミネーション", phone.text("target_name"))
        assertEquals(phone.screen(), 35.679, phone.map().cameraPosition.target.latitude, 1e-6)
    }

    @Test
    fun aStationSearchCentresOnTheStationAndAMoveThenDropsTheStation() {
        val phone = startApp().tap("nav_map").waitMs(1500)
        // tapResult is used because the typed keyword reads the same as the station's row.
        phone.tap("btnSearch").type("keyword", "南浜\n").tapResult("南浜").tap("btn_search").waitMs(1500)
        assertEquals(phone.screen(), listOf("S003", "S008"), phone.pins())
        assertEquals(phone.screen(), "南浜雑貨店", phone.text("name"))

        // Dragging back to the start point and re-searching drops the station condition, so the
        // pins are again those around the device.
        phone.drag(35.6812, 139.7671).tap("btn_research").waitMs(1000)
        assertEquals(phone.screen(), listOf("S001", "S006"), phone.pins())
    }

    @Test
    fun keywordResultsKeepOneCategoryAndOneOtherChoice() {
        val phone = startApp().tap("nav_map").waitMs(1500)
        // The results hold a category row (公園) and place rows. With nothing ticked, btn_search is
        // off.
        phone.tap("btnSearch").type("keyword", "公\n")
        assertFalse(phone.screen(), phone.view("btn_search").isEnabled)

        // Ticking a second place unticks the first: only one place choice at a time.
        phone.tap("西丘公園").tap("北町公園")
        assertTrue(phone.screen(), phone.ticked("北町公園") && !phone.ticked("西丘公園"))
        // A category tick keeps the place tick, as they are separate kinds.
        phone.tap("公園")
        assertTrue(phone.screen(), phone.ticked("公園") && phone.ticked("北町公園"))
        // Tapping a ticked row unticks it; with both cleared, search is disabled again.
        phone.tap("北町公園").tap("公園")
        assertFalse(phone.screen(), phone.ticked("北町公園") || phone.ticked("公園"))
        assertFalse(phone.screen(), phone.view("btn_search").isEnabled)

        // Both conditions show on the map screen, and only S007 matches them.
        phone.tap("北町公園").tap("公園").tap("btn_search").waitMs(1500)
        assertEquals(phone.screen(), "公園", phone.text("condition_category_name"))
        assertEquals(phone.screen(), "北町公園", phone.text("condition_other_name"))
        assertEquals(phone.screen(), listOf("S007"), phone.pins())
    }

    @Test
    fun keepStateComesFromTheServerAndOnlyALossIsConfirmed() {
        // Seeds S001 with favorite_type=1 for member 1001 before launch, so the list shows the
        // good icon from server state. The finally sends favorite_type=0 for the same spot.
        URL(server.baseUrl() + "/api/favorite/edit?member_id=1001&target_type=1&favorite_type=1&target_cd=S001").readText()
        try {
            val phone = startApp(login = true).tap("nav_map").waitMs(1500).tap("btn_list").waitMs(100)
            val want = phone.row(R.id.target_list, "中央駅前カフェ").findViewById<View>(R.id.btn_bookmark)
            assertEquals(phone.screen(), R.drawable.ic_bookmark_good, icon(want))

            // Losing this keep asks first; cancel must send no edit and leave the icon as it was.
            val before = edits()
            want.performClick()
            phone.settle()
            assertEquals(phone.screen(), "おでかけリストから削除しますか？", phone.text("message"))
            phone.tap("btn_cancel")
            assertEquals(phone.screen(), before, edits())
            assertEquals(phone.screen(), R.drawable.ic_bookmark_good, icon(want))

            // Keeping a spot not yet kept needs no confirmation and posts one edit at once.
            phone.row(R.id.target_list, "中央美術館").findViewById<View>(R.id.btn_bookmark).performClick()
            phone.settle()
            assertEquals(phone.screen(), before + 1, edits())
            // Reopening the list must show the kept icon for the spot.
            phone.tap("btn_list").waitMs(100)
            val kept = phone.row(R.id.target_list, "中央美術館").findViewById<View>(R.id.btn_bookmark)
            assertEquals(phone.screen(), R.drawable.ic_bookmark_on, icon(kept))

            // Removing a plain keep (the on icon) goes through without a dialog, shown by the off
            // icon and the removal toast.
            kept.performClick()
            phone.settle()
            assertEquals(phone.screen(), R.drawable.ic_bookmark_off, icon(kept))
            assertEquals(phone.screen(), "おでかけリストから削除しました", ShadowToast.getTextOfLatestToast())
        } finally {
            URL(server.baseUrl() + "/api/favorite/edit?member_id=1001&target_type=1&favorite_type=0&target_cd=S001").readText()
        }
    }
}
