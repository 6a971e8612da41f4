/*
 * Checks the My Page area of the app for a guest and for a logged-in member, covering IDs,
 * sharing, help, notification and mail settings, the shipping address, legal pages, campaigns and
 * groups. Every test builds its phone through start(), guest() or member(), so the two start taps,
 * and for members the login, always come first. Results are read from views by id or text, the
 * clipboard, intents sent to other apps through phone.outside, and the WebView's latest URL. The
 * shipping-address tests open the form through the mini-app's page command instead of My Page.
 */
package jp.meltara.mypage

import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import jp.meltara.R
import jp.meltara.TestHost
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity
import jp.meltara.home.HomeActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity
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

@RunWith(PhoneRunner::class)
class MyPageJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        // Grants the permissions the app asks for at start, so no permission prompt covers the
        // first screens.
        TestHost.grantStartPermissions()
    }

    /**
     * Waits one second after launch, then taps btn_app_start twice before the start screen's
     * buttons can be reached.
     */
    private fun start(): Phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start")

    /** Home without an account. */
    private fun guest(): Phone = start().tap("btn_start")

    /** Home after logging in on the app's login screen. */
    private fun member(): Phone {
        // Asserting Home here makes a failed login fail at this point instead of at a later,
        // unrelated tap.
        val phone = start().tap("btn_login").type("mail", "taro@example.com").type("password", "Passw0rd").tap("btn_login")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        return phone
    }

    /**
     * Uses the activity's findViewById, which also finds views that are GONE, so their visibility
     * can be checked.
     */
    private fun shown(phone: Phone, id: Int): View = phone.activity()!!.findViewById(id)

    /**
     * The !! fails the test when nothing has been copied; only the first clip item's text is read.
     */
    private fun clip(): String = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun url(phone: Phone): String = shadowOf(phone.webView()).lastLoadedUrl

    /** The stamp-rally mini-app, opened by its link, whose page asks for the shipping address form. */
    private fun shippingAddressFromTheMiniApp(): Phone {
        // member() was called before this and leaves the app logged in. This launches a fresh
        // phone from the mini-app link and posts the command that opens the address form.
        val phone = Phone.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://golink.example/megry"))).waitMs(1500).post("edit_shipping_address")
        assertTrue(phone.screen(), phone.activity() is EditShippingAddressActivity)
        return phone
    }

    @Test
    fun h1MyPageShowsTheMemberCopiesIdsSharesAndOpensHelp() {
        val phone = member().tap("nav_mypage")
        phone.view("たろう")
        phone.tap("lets_id")
        // The copy row puts this member's ID on the clipboard, and the copy button puts the app ID
        // there.
        assertEquals("L0001001", clip())
        phone.tap("copy")
        assertEquals(CommonUtility.getAppId(app), clip())

        phone.tap("share")
        // Sharing goes out as ACTION_CHOOSER wrapping the real intent, whose text must start with
        // the app's share_app_name string.
        val shared = phone.outside.last()
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        assertTrue(shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.share_app_name)))

        phone.tap("help")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        // Help opens CommonWebViewWithHeaderActivity, and the WebView loads the server's /help/
        // page.
        assertEquals(server.baseUrl() + "/help/", url(phone))
    }

    @Test
    fun h6UnsubscribeFromTheMailMagazineWithAReasonThenSubscribeAgain() {
        val phone = member().tap("nav_mypage").tap("notification_settings")
        phone.view("登録する")
        // Choosing the unsubscribe option and confirming goes through a next-step dialog to
        // NotificationMailUnsubscribeFragment.
        phone.tap("mail").choose("mail_settings", "登録しない").tap("change_button")
        phone.tap("次へ")
        assertTrue(phone.screen(), phone.screen().contains("NotificationMailUnsubscribeFragment"))
        // A reason with detail text lets the unsubscribe finish. The change toast shows and the
        // screen returns to NotificationSettingsFragment with the new value.
        phone.tap("reason_01").type("reason_01_detail", "多すぎる").tap("unsubscribe_button")
        var screen = phone.screen()
        assertTrue(screen, screen.contains("-- toast \"変更しました\"") && screen.contains("NotificationSettingsFragment"))
        phone.view("登録しない")

        // Subscribing again skips the reason screen and changes the value at once.
        phone.tap("mail").choose("mail_settings", "登録する").tap("change_button")
        screen = phone.screen()
        assertTrue(screen, screen.contains("-- toast \"変更しました\"") && screen.contains("NotificationSettingsFragment"))
        phone.view("登録する")
    }

    @Test
    fun settingsShowPushOnOffMailOnlyForMembersAndChangeOnlyOnADifferentChoice() {
        val phone = guest().tap("nav_mypage").tap("notification_settings")
        // For a guest, push shows ON while notifications are enabled. The mail value is GONE and
        // the mail row cannot be clicked.
        assertEquals("ON", (phone.view("push_value") as android.widget.TextView).text)
        assertEquals(View.GONE, shown(phone, R.id.mail_value).visibility)
        assertFalse(phone.view("mail").isClickable)
        phone.tap("push")
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", phone.outside.last().action)

        // Notifications are disabled before logging in, so the settings screen then shows push as
        // OFF.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        phone.back().tap("login").type("mail", "taro@example.com").type("password", "Passw0rd").tap("btn_login")
        phone.tap("nav_mypage").tap("notification_settings")
        assertEquals(phone.screen(), "OFF", (phone.view("push_value") as android.widget.TextView).text)
        phone.tap("mail")
        // The change button is enabled only while the chosen mail setting differs from the current
        // one; choosing the current value disables it again.
        assertFalse(phone.view("change_button").isEnabled)
        phone.choose("mail_settings", "登録しない")
        assertTrue(phone.view("change_button").isEnabled)
        phone.choose("mail_settings", "登録する")
        assertFalse(phone.view("change_button").isEnabled)
    }

    @Test
    fun unsubscribingNeedsAReasonAndCancelKeepsTheSetting() {
        val phone = member().tap("nav_mypage").tap("notification_settings")
        phone.tap("mail").choose("mail_settings", "登録しない").tap("change_button").tap("次へ")
        // The unsubscribe button stays disabled until a reason is chosen. Tapping reason_03 again
        // clears it, which also hides its detail area again.
        assertFalse(phone.view("unsubscribe_button").isEnabled)
        assertEquals(View.GONE, shown(phone, R.id.reason_03_detail_area).visibility)
        phone.tap("reason_03")
        assertTrue(phone.view("unsubscribe_button").isEnabled)
        assertEquals(View.VISIBLE, shown(phone, R.id.reason_03_detail_area).visibility)
        phone.tap("reason_03")
        assertFalse(phone.view("unsubscribe_button").isEnabled)
        assertEquals(View.GONE, shown(phone, R.id.reason_03_detail_area).visibility)

        // Cancel after picking a reason returns with no toast and keeps the mail setting as it
        // was.
        phone.tap("reason_05").tap("cancel_button")
        val screen = phone.screen()
        assertTrue(screen, screen.contains("NotificationSettingsFragment") && !screen.contains("-- toast"))
        phone.view("登録する")
    }

    @Test
    fun h7EditTheShippingAddressOpenedByTheMiniAppCommand() {
        member()
        val phone = shippingAddressFromTheMiniApp()
        phone.type("last_name_value", "山田").type("first_name_value", "花子").type("last_name_kana_value", "ヤマダ")
            .type("first_name_kana_value", "ハナコ").type("tel_value", "0312345678").type("zip_value", "1040061").type("address_town_value", "2-3")
        // A seven-digit postcode fills in the prefecture and city by lookup; only the town is
        // typed.
        phone.view("東京都")
        assertEquals("中央区銀座", (phone.view("address_city_value") as android.widget.TextView).text.toString())
        phone.tap("btn_save")
        phone.view("保存しました")
        phone.tap("OK")
        // After the save dialog's OK, the app goes back to the mini-app's MegryHomeActivity.
        assertTrue(phone.screen(), phone.activity() is MegryHomeActivity)

        // Opening the form again shows the values just saved.
        phone.post("edit_shipping_address")
        phone.view("花子")
        phone.view("中央区銀座")
        phone.view("東京都")
    }

    @Test
    fun shippingAddressSavesOnlyWithEveryRequiredFieldAndAPostcodeOfSevenDigits() {
        member()
        val phone = shippingAddressFromTheMiniApp()
        val required = linkedMapOf("last_name_value" to "山田", "first_name_value" to "一郎", "last_name_kana_value" to "ヤマダ",
            "first_name_kana_value" to "イチロウ", "tel_value" to "0612345678", "zip_value" to "5300001", "address_city_value" to "大阪市北区梅田",
            "address_town_value" to "1-1")
        required.forEach { (field, value) -> phone.type(field, value) }
        // The building field is optional, so leaving it empty keeps save enabled.
        phone.type("address_build_value", "")
        assertTrue(phone.screen(), phone.view("btn_save").isEnabled)
        // The prefecture spinner is set from the postcode lookup.
        assertEquals("大阪府", ((phone.view("pref_value") as Spinner).selectedView as android.widget.TextView).text)
        // Clears each required field on its own, checks that save is disabled, then restores it so
        // the next field is tested alone.
        required.forEach { (field, value) ->
            phone.type(field, "")
            assertFalse(field, phone.view("btn_save").isEnabled)
            phone.type(field, value)
        }
        // The postcode field holds at most seven characters, so "12345678" is kept as "1234567".
        phone.type("zip_value", "12345678")
        assertEquals("1234567", (phone.view("zip_value") as android.widget.TextView).text.toString())
    }

    @Test
    fun h8ReadTheTermsAndLegalPages() {
        val phone = guest().tap("nav_mypage").tap("other")
        // Each of these rows loads its page in the same screen, and back returns to OtherFragment
        // before the next row.
        for ((row, path) in listOf("rule" to "/static/terms.html", "point_rule" to "/webview/point_agreement/",
                "review_guideline" to "/webview/guideline/", "tokushou" to "/static/law.html")) {
            phone.tap(row)
            assertEquals(phone.screen(), server.baseUrl() + path, url(phone))
            phone.back()
            assertTrue(phone.screen(), phone.screen().contains("OtherFragment"))
        }
        // The privacy policy opens in its own CommonWebViewWithHeaderActivity instead of the
        // in-place page.
        phone.tap("privacy_policy")
        assertTrue(phone.screen(), phone.activity() is CommonWebViewWithHeaderActivity)
        assertEquals(server.baseUrl() + "/static/policy.html", url(phone))
    }

    @Test
    fun h9BrowseOpenEndedAndEnteredCampaigns() {
        val phone = guest()
        // An app_page link with page=campaign_list_end opens CampaignListLinkActivity on tab index
        // 1, whose page asks for target_type=2.
        phone.link(server.baseUrl() + "/app_page?page=campaign_list_end")
        assertTrue(phone.screen(), phone.activity() is CampaignListLinkActivity)
        assertEquals(1, (phone.view("tab_layout") as TabLayout).selectedTabPosition)
        assertTrue(url(phone), url(phone).startsWith(server.baseUrl() + "/webview/mypage/campaign/?target_type=2&param="))
        phone.back()

        // From My Page the campaign list opens with target_type=1, and the entered tab switches to
        // the entry URL.
        phone.tap("nav_mypage").tap("campaign")
        assertTrue(url(phone), url(phone).startsWith(server.baseUrl() + "/webview/mypage/campaign/?target_type=1&param="))
        phone.tap("応募済み")
        assertTrue(url(phone), url(phone).startsWith(server.baseUrl() + "/webview/mypage/campaign/entry/?param="))
    }

    @Test
    fun h12SeeMyGroups() {
        val phone = member()
        // The groups screen is reached through the nav host's NavController instead of taps;
        // settle() lets the navigation finish.
        val host = (phone.activity() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.nav_group)
        phone.settle()
        phone.view("中央エリア散歩の会（2）")
        phone.view("カフェ巡り部（1）")
    }
}
