/*
 * Drives the app's news screens as a user would and checks the Home badge, the two tabs of the
 * list, the detail screen, the read-all button and a notice link. Each test reaches Home through
 * home(), browsing without an account. Read state builds up within one test: marking everything
 * read clears the Home badge. The last test switches the server's news off and switches it back in
 * a finally block.
 */
package jp.meltara.news

import android.view.View
import com.google.android.material.tabs.TabLayout
import jp.meltara.TestHost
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

@RunWith(PhoneRunner::class)
class NewsJobsTest {
    private val server = TestHost.server

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
    }

    /** From the launcher through the tutorial to Home, browsing without an account (a new app ID: nothing read yet). */
    private fun home(): Phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start").tap("btn_start")

    /**
     * Index of the selected tab in the news list; 0 is the news tab and 1 the notifications tab,
     * as the third test uses them.
     */
    private fun tab(phone: Phone): Int = (phone.view("tab_layout") as TabLayout).selectedTabPosition

    @Test
    fun c1ReadNewsAndNotificationsThenMarkAllRead() {
        val phone = home()
        // A fresh app ID has read nothing, so Home shows the unread badge before the list is
        // opened.
        assertEquals(phone.screen(), View.VISIBLE, phone.view("badge").visibility)
        phone.tap("notification")
        assertTrue(phone.screen(), phone.activity() is NewsActivity)
        phone.view("年末年始のお知らせ")
        phone.view("アプリをリニューアルしました")

        phone.tap("北町マルシェ開催")
        assertTrue(phone.screen(), phone.activity() is NewsDetailActivity)
        phone.view("2026/12/08 12:00")
        phone.back()

        // Read-all answers with a toast, and the button then disables itself because nothing is
        // left unread.
        phone.tap("read_all")
        val screen = phone.screen()
        assertTrue(screen, screen.contains("-- toast \"すべて既読にしました。\""))
        assertFalse(phone.view("read_all").isEnabled)

        phone.tap("リアクション")
        // This notification opens the coupon list in the shared web view rather than a detail
        // screen. Coming back from it must leave read-all disabled.
        phone.tap("新しいクーポンが届きました")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        assertTrue(phone.screen(), phone.webView().url!!.endsWith("/coupon/list/"))
        phone.back()
        assertFalse(phone.screen(), phone.view("read_all").isEnabled)

        phone.back()
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        // The badge is looked up from the notification view's root and must be gone once
        // everything is marked read.
        assertEquals(phone.screen(), View.GONE, phone.view("notification").rootView.findViewById<View>(jp.meltara.R.id.badge).visibility)
    }

    @Test
    fun c2OpenANoticeFromItsLink() {
        val phone = home()
        // A page=notice_detail link opens the detail of the notice with that id directly, skipping
        // the list.
        phone.link(server.baseUrl() + "/app_page?page=notice_detail&id=2")
        assertTrue(phone.screen(), phone.activity() is NewsDetailActivity)
        phone.view("年末年始のお知らせ")
    }

    @Test
    fun readAllOnlyWithUnreadAndNotificationsTabFirstWhenOnlyTheyAreUnread() {
        val phone = home().tap("notification")
        // With news and notifications both unread, the list opens on tab 0.
        assertEquals(0, tab(phone))
        phone.tap("read_all")
        phone.back()
        assertTrue(phone.screen(), phone.activity() is HomeActivity)

        // every news item read, a notification not: the list opens on the notifications, where read-all works
        phone.tap("notification")
        assertEquals(phone.screen(), 1, tab(phone))
        assertTrue(phone.view("read_all").isEnabled)
        phone.tap("read_all")
        assertFalse(phone.screen(), phone.view("read_all").isEnabled)
        // all read: read-all stays disabled on the news tab too
        (phone.view("tab_layout") as TabLayout).getTabAt(0)!!.select()
        // settle() lets the tab switch made from code take effect before read_all is checked
        // again.
        phone.settle()
        assertFalse(phone.screen(), phone.view("read_all").isEnabled)
    }

    @Test
    fun emptyListsShowNoReadAll() {
        // This switches news off on the shared server before Home loads, so both lists come back
        // empty.
        server.setNewsWithdrawn(true)
        try {
            val phone = home().tap("notification")
            // With nothing listed, read_all is INVISIBLE rather than just disabled, and the list
            // still opens on tab 0.
            assertEquals(phone.screen(), View.INVISIBLE, phone.activity()!!.findViewById<View>(jp.meltara.R.id.read_all).visibility)
            assertEquals(0, tab(phone))
        } finally {
            // Restoring the flag in finally means a failed assertion cannot leave later tests with
            // empty lists.
            server.setNewsWithdrawn(false)
        }
    }
}
