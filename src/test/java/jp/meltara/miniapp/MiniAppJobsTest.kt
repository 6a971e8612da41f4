/*
 * Drives the stamp-rally mini-app under Robolectric by launching it with ACTION_VIEW intents for
 * mini-app links. Each test then checks which activity or top fragment is showing and which URL or
 * JavaScript its WebView last received. Page commands go in through phone.post, and taps go to
 * views or button labels. Device position and the image the camera sees are passed as system
 * properties that at() and camera() set before the app reads them, and clear() removes them after
 * each test. Stamp results are read from the shown stamp count, the server's request log and the
 * dialogs left open.
 */
package jp.meltara.miniapp

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import jp.meltara.TestHost
import jp.meltara.common.CommonWebViewWithHeaderFragment
import jp.meltara.login.InputAuthCodeActivity
import jp.meltara.login.LoginActivity
import jp.meltara.login.RegistActivity
import jp.meltara.miniapp.megry.check.MegryCheckFragment
import jp.meltara.miniapp.megry.check.MegryCheckListFragment
import jp.meltara.miniapp.megry.common.MegryCommonWebViewActivity
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import jp.meltara.miniapp.megry.qr.MegryQrReaderActivity
import jp.meltara.miniapp.megry.stamp.MegryStampFragment
import jp.meltara.mypage.EditProfileActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stamp-rally mini-app (jobs I0-I6), opened by its links as Android hands them to the app. */
@RunWith(PhoneRunner::class)
class MiniAppJobsTest {
    /**
     * One server shared by all tests; its log() lines and joinRally() are used to check and set up
     * what the app sees.
     */
    private val server = TestHost.server
    /**
     * Robolectric's application, used to grant the camera permission through its shadow and to
     * reach the NotificationManager in i6.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test so each one starts with the same permissions and no rally carried
     * over from an earlier test.
     */
    @Before
    fun grant() {
        TestHost.grantStartPermissions()
        // The QR reader tests scan through the camera, so this permission must be present before
        // any reader screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A value held on the activity class itself, so it would otherwise survive from one test
        // into the next in the same process.
        MegryHomeActivity.selected_stamprally_id = null
    }

    /**
     * Removes every property that at() and camera() can set, so a later test starts with no
     * position and no camera image. aQrCodeWithoutALocationIsNotSent depends on no lat/lng being
     * left over.
     */
    @After
    fun clear() {
        listOf("meltara.lat", "meltara.lng", "meltara.qr.image").forEach { System.clearProperty(it) }
    }

    /**
     * Positions are passed as strings in system properties, and a test may call this again
     * mid-test to move the device. The out-of-range stamp test moves it away and back this way.
     */
    private fun at(lat: Double, lng: Double) {
        System.setProperty("meltara.lat", lat.toString())
        System.setProperty("meltara.lng", lng.toString())
    }

    /** The camera sees a QR code holding text ("" makes one with no text in it). */
    private fun camera(text: String) {
        // QRCodeWriter rejects empty contents, so the empty case builds the symbol with the
        // lower-level Encoder. The symbol is copied into a square BitMatrix 8 modules wider, which
        // adds the same 4-module quiet zone that MARGIN 4 gives the other branch.
        val m: BitMatrix = if (text.isEmpty()) {
            val q = Encoder.encode("", ErrorCorrectionLevel.L).matrix
            // Encoder's ByteMatrix holds 1 for a dark module; each one is set at an offset of (+4,
            // +4) inside the bordered matrix.
            BitMatrix(q.width + 8).also { b -> for (x in 0 until q.width) for (y in 0 until q.height) if (q[x, y].toInt() == 1) b.set(x + 4, y + 4) }
        } else QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 4))
        // Each module becomes a 4×4 pixel block, so a 29-module matrix becomes a 116×116 image.
        val img = BufferedImage(m.width * 4, m.height * 4, BufferedImage.TYPE_INT_RGB)
        // Integer division maps every pixel back to its module; dark modules become black (0) and
        // light ones white (0xFFFFFF).
        for (x in 0 until img.width) for (y in 0 until img.height) img.setRGB(x, y, if (m[x / 4, y / 4]) 0 else 0xFFFFFF)
        // The file is removed when the JVM exits, so it must live until the app has read it during
        // the test.
        val f = File.createTempFile("qrcode", ".png").also { it.deleteOnExit() }
        ImageIO.write(img, "png", f)
        // The property is set only after the PNG is written, so it never points at a partly
        // written file. A second camera() call in the same test replaces the image the reader
        // sees.
        System.setProperty("meltara.qr.image", f.path)
    }

    /**
     * Taps the start button twice, then goes through login with the given account. It asserts
     * nothing and leaves this phone behind; the tests then open a new one through link(), which
     * keeps the logged-in state.
     */
    private fun logIn(mail: String, password: String) {
        Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start").tap("btn_login")
            .type("mail", mail).type("password", password).tap("btn_login")
    }

    /** The app opened by a mini-app link. */
    private fun link(path: String) = Phone.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://golink.example$path"))).waitMs(1500)

    /**
     * Returns an empty string when nothing was loaded, so the startsWith and contains checks
     * simply fail instead of throwing.
     */
    private fun url(phone: Phone): String = shadowOf(phone.webView()).lastLoadedUrl ?: ""

    /**
     * Same empty-string fallback for the last evaluateJavascript call, which i6 compares exactly.
     */
    private fun js(phone: Phone): String = shadowOf(phone.webView()).lastEvaluatedJavascript ?: ""

    /** The user closes what the stamp left on the screen (its animation, messages). */
    private fun closeDialogs(phone: Phone) {
        // Up to four rounds, 200 ms apart. Each round closes the first dialog with its negative
        // button if it is an AlertDialog showing one, and with back otherwise. A stamp that leaves
        // more than four dialogs fails the final assert.
        repeat(4) {
            if (phone.waitMs(200).dialogs().isNotEmpty()) {
                // Dialogs that are not AlertDialogs, such as the animation dialog, give null here
                // and fall through to back().
                val close = (phone.dialogs()[0] as? androidx.appcompat.app.AlertDialog)?.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
                if (close?.visibility == android.view.View.VISIBLE) phone.tap("android:button2") else phone.back()
            }
        }
        // Checked after all rounds so the stamp count read next comes from the screen under the
        // dialogs.
        assertTrue(phone.screen(), phone.dialogs().isEmpty())
    }

    /**
     * Parses the shown count as an Int; text that is not a number throws NumberFormatException and
     * fails the test.
     */
    private fun count(phone: Phone) = (phone.view("stamp_count") as android.widget.TextView).text.toString().toInt()

    /**
     * Casts the current activity, so calling this while another activity is on top throws
     * ClassCastException.
     */
    private fun topFragment(phone: Phone) = (phone.activity() as MegryHomeActivity).getTopFragment()

    @Test
    fun i0MiniAppLinkOpensTheMiniAppOnItsPage() {
        // The path after the host picks the page, and id=1 ends up as the stamprally_id parameter
        // of the detail page URL.
        val phone = link("/megry/stamp_rally/overview?id=1")
        assertTrue(phone.screen(), phone.activity() is MegryHomeActivity)
        assertTrue(phone.screen(), url(phone).startsWith(server.baseUrl() + "/webview/stamprally/detail/?") && url(phone).endsWith("&stamprally_id=1"))
    }

    @Test
    fun i1BrowseOpenJoinedAndPastRalliesAndAnOverview() {
        // Posting the mini-app's own paths switches tabs inside the same activity; each check
        // reads the WebView's latest URL.
        val phone = link("/megry")
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/tab/open/?param="))
        phone.post("/megry/stamp_rally/participate")
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/tab/entry/"))
        phone.post("/megry/stamp_rally/history")
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/tab/history/"))
        phone.post("/megry/stamp_rally/overview?id=1")
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/detail/") && url(phone).endsWith("stamprally_id=1"))
    }

    @Test
    fun i2CheckpointsOnMapAndListAndAStampByLocation() {
        // Logged in and placed at the checkpoint's coordinates before the map opens, so the stamp
        // button can be used.
        logIn("taro@example.com", "Passw0rd")
        at(35.682, 139.7665)
        val phone = link("/megry/stamp_rally/map?id=1")
        assertTrue(phone.screen(), topFragment(phone) is MegryCheckFragment)
        assertEquals(phone.screen(), "中央駅前カフェ", (phone.view("name") as android.widget.TextView).text.toString())
        // The starting count is read rather than assumed, because the member's stamps come from
        // the server seed; the stamp must add exactly one.
        val before = count(phone)
        // The confirmation button is tapped by its label; the wait lets the stamp's dialogs appear
        // before they are closed.
        phone.tap("btn_stamp").tap("獲得する").waitMs(300)
        closeDialogs(phone)
        assertEquals(phone.screen(), before + 1, count(phone))
        phone.tap("btn_list")
        assertTrue(phone.screen(), topFragment(phone) is MegryCheckListFragment)
        assertTrue(phone.screen(), phone.screen().contains("中央美術館"))
    }

    @Test
    fun i3StampAQrOnlyCheckpointByScanningItsCode() {
        // The join is recorded on the server before the app logs in, so the app already sees the
        // rally as joined when it loads.
        server.joinRally(1004, 1)
        logIn("jiro@example.com", "Jiro2026x")
        at(35.697, 139.768)
        camera("RALLY1-S007")
        val phone = link("/megry/stamp_rally/map?id=1").tap("13") // 北町公園: no location stamp, a QR code
        phone.tap("btn_stamp")
        // The QR stamp is checked in the server's request log, both the endpoint and its 200
        // status.
        assertTrue(phone.screen(), server.log().any { it.contains("POST /api/stamprally/stamp/qr -> 200") })
        // the checkpoint holds a quiz: its page opens
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/checkpoint/detail/?t_stamprally_spot_id=13&question_type=2"))
    }

    @Test
    fun i4LedgerWithStampAnimationAndQuiz() {
        logIn("taro@example.com", "Passw0rd")
        // The ledger path opens MegryStampFragment, whose page URL carries a param value and ends
        // with the rally id.
        val phone = link("/megry/stamp_rally/ledger?id=1")
        assertTrue(phone.screen(), topFragment(phone) is MegryStampFragment)
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/checkpoint/list/?param=") && url(phone).endsWith("&stamprally_id=1"))
        phone.post("/megry/stamp_rally/public")
        // Asks for the quiz modal and points the animation at a GIF on the server. The dialog's
        // content view holds an ImageView that must end up with a GifDrawable.
        phone.post("stamp_animation?isShowBenefitModal=0&isShowQuizModal=1&stamprallyId=1&animationUrl=${server.baseUrl()}/megry/animation/stamp.gif").waitMs(300)
        val animation = (phone.dialogs().last().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView).drawable
        assertTrue(phone.screen(), animation is GifDrawable)
        // Closing the animation with back returns to the ledger, which reloads with
        // isShowQuizModal=1 appended to its URL.
        phone.back()
        assertTrue(phone.screen(), topFragment(phone) is MegryStampFragment)
        assertTrue(phone.screen(), url(phone).endsWith("&stamprally_id=1&isShowQuizModal=1"))
    }

    @Test
    fun i5ApplyForABenefit() {
        logIn("taro@example.com", "Passw0rd")
        val phone = link("/megry/stamp_rally/overview?id=1")
        // The entry form opens in a separate MegryCommonWebViewActivity, not inside the home
        // activity.
        phone.post("/megry/stamp_rally/entry_form?id=1")
        assertTrue(phone.screen(), phone.activity() is MegryCommonWebViewActivity)
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/benefit/entry/?stamprally_id=1"))
        val confirm = server.baseUrl() + "/webview/stamprally/benefit/confirm/?stamprally_id=1"
        val web = phone.webView()
        // A true result means the app's WebViewClient handles the confirm URL itself. After
        // settle() the URL it loads is confirm plus a &param= suffix, which is cut off before
        // comparing.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, confirm))
        phone.settle()
        assertEquals(phone.screen(), confirm, url(phone).substringBefore("&param="))
        val complete = server.baseUrl() + "/webview/stamprally/benefit/complete/?stamprally_id=1"
        // Starting the complete page is driven directly through the client. After that the action
        // bar must be absent or have the DISPLAY_HOME_AS_UP bit cleared.
        shadowOf(phone.webView()).webViewClient.onPageStarted(phone.webView(), complete, null)
        val bar = (phone.activity() as MegryCommonWebViewActivity).supportActionBar
        assertFalse(phone.screen(), bar != null && bar.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test
    fun i6PageCommandsReachTheirActions() {
        at(35.7, 139.7)
        val phone = link("/megry")
        phone.post("toast?message=hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        phone.post("title?title=Rallies")
        assertTrue(phone.screen(), phone.screen().contains("\"Rallies\""))
        // %27 decodes to a single quote, so the saved hint is a'b. get_hint_text must hand it back
        // escaped as 'a\'b' so the JavaScript string literal stays intact.
        phone.post("save_hint_text?hintText=a%27b").post("get_hint_text")
        assertEquals("setLastHintText('a\\'b');", js(phone))
        // The last-location reply uses the position set by at() at the start of this test.
        phone.post("get_last_location")
        assertEquals("setLastLocation(35.7, 139.7);", js(phone))
        // get_location first shows a confirmation, tapped by its label, and only then answers the
        // page with the position.
        phone.post("get_location?stampGetRange=100").tap("獲得する")
        assertEquals("setLocation(35.7, 139.7);", js(phone))
        phone.post("browser?url=https://example.org/")
        // Browser and map-app commands leave the app, so they are checked in phone.outside, the
        // intents sent to other apps.
        assertTrue(phone.outside.any { it.dataString == "https://example.org/" })
        phone.post("show_map_app?latitude=35.7&longitude=139.7&pinName=Cafe")
        assertTrue(phone.outside.any { it.dataString == "geo:35.7,139.7?q=35.7,139.7(Cafe)" })
        phone.post("show_rule")
        assertTrue(phone.screen(), (phone.activity() as MegryHomeActivity).supportFragmentManager.fragments.any { it is CommonWebViewWithHeaderFragment })
        phone.back()
        // Each command must open its screen, and back must return to MegryHomeActivity before the
        // next command is posted.
        for ((command, screen) in listOf(
            "login" to LoginActivity::class.java,
            "edit_profile" to EditProfileActivity::class.java,
            "member_regist" to RegistActivity::class.java,
            "promotion_input_key_auth?key_auth_id=k1&stamprally_id=1&item_id=2&extra_address_f=0&operation_type=1" to InputAuthCodeActivity::class.java,
            "/megry/stamp_rally/guest_entry_form?stamprally_id=1&item_id=2&extra_address_f=1" to MegryCommonWebViewActivity::class.java,
        )) {
            phone.post(command)
            assertTrue(command + "\n" + phone.screen(), screen.isInstance(phone.activity()))
            phone.back()
            assertTrue(command + "\n" + phone.screen(), phone.activity() is MegryHomeActivity)
        }
        phone.post("remove_hint_text").post("get_hint_text")
        assertEquals("setLastHintText('');", js(phone))
        phone.post("confirm_login")
        assertTrue(phone.screen(), phone.screen().contains("会員登録またはログインが必要です"))
        phone.tap("close")
        // With notifications turned off, the permission command shows a dialog whose positive
        // button sends the app-notification-settings intent outside.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        phone.post("check_permission_push_notification").tap("android:button1")
        assertTrue(phone.outside.any { it.action == "android.settings.APP_NOTIFICATION_SETTINGS" })
        // The webview command opens MegryCommonWebViewActivity, and a title command posted there
        // renames that screen's header.
        phone.post("webview?url=${server.baseUrl()}/webview/page/&title=Page").post("title?title=Renamed")
        assertTrue(phone.screen(), phone.activity() is MegryCommonWebViewActivity && phone.screen().contains("\"Renamed\""))
        phone.post("go_back_and_reload")
        assertTrue(phone.screen(), phone.activity() is MegryHomeActivity)
        // The spot path opens the checkpoint detail page with the spot id and question_type copied
        // into its URL.
        phone.post("/megry/stamp_rally/spot?id=12&title=Spot&question_type=2")
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/checkpoint/detail/?t_stamprally_spot_id=12&question_type=2"))
        phone.post("go_back")
        assertTrue(phone.screen(), phone.activity() is MegryHomeActivity)
    }

    // ---- the stamp rules ----

    @Test
    fun aStampOutOfRangeIsRefusedAndAStampedCheckpointIsNotOfferedAgain() {
        server.joinRally(1004, 1)
        logIn("jiro@example.com", "Jiro2026x")
        // The map opens at the checkpoint's position. The device is then moved away before the
        // stamp, so the app's range check uses the position at tap time.
        at(35.682, 139.7665)
        val phone = link("/megry/stamp_rally/map?id=1")
        at(35.70, 139.80)
        phone.tap("btn_stamp").tap("獲得する")
        assertTrue(phone.screen(), phone.screen().contains("スタンプ取得範囲外です"))
        // Dismisses the refusal alert; the count must still be 0, so the refused attempt added
        // nothing.
        phone.tap("android:button1")
        closeDialogs(phone)
        assertEquals(phone.screen(), 0, count(phone))
        // Back at the checkpoint the same button works, and afterwards it is disabled and its
        // label ends with the already-stamped text.
        at(35.682, 139.7665)
        phone.tap("btn_stamp").tap("獲得する")
        closeDialogs(phone)
        assertEquals(phone.screen(), 1, count(phone))
        val button = phone.view("btn_stamp")
        assertTrue(phone.screen(), !button.isEnabled && (button as android.widget.TextView).text.endsWith("獲得済み"))
    }

    @Test
    fun theLedgerOfARallyNotJoinedSendsAMemberToItsOverview() {
        // This account has not joined rally 1, so opening the ledger tab shows a not-joined
        // message instead of the ledger.
        logIn("hanako@example.com", "Hanako2026")
        val phone = link("/megry/stamp_rally/overview?id=1").tap("megry_nav_stamp")
        assertTrue(phone.screen(), phone.screen().contains("このスタンプラリーに参加していません"))
        // The dialog's button leads to the overview fragment and leaves no dialog open.
        phone.tap("スタンプラリーを見る")
        assertTrue(phone.screen(), phone.dialogs().isEmpty() && topFragment(phone) is jp.meltara.miniapp.megry.overview.MegryOverviewFragment)
    }

    @Test
    fun theLedgerAsksAVisitorToLogIn() {
        // Without a login the ledger tab asks the visitor to log in and MegryStampFragment never
        // becomes the top fragment.
        val phone = link("/megry/stamp_rally/overview?id=1").tap("megry_nav_stamp")
        assertTrue(phone.screen(), phone.screen().contains("会員登録またはログインが必要です"))
        assertTrue(phone.screen(), topFragment(phone) !is MegryStampFragment)
    }

    // ---- the QR reader ----

    @Test
    fun aQrWithNoTextIsAnErrorAndADeepLinkQrIsReadForItsCode() {
        logIn("taro@example.com", "Passw0rd")
        at(35.697, 139.768)
        // The empty QR symbol makes the reader show its error dialog. The camera image is swapped
        // before OK is tapped, so the next scan reads the deep-link code.
        camera("")
        val phone = link("/megry")
        phone.post("/megry/qr_reader")
        assertTrue(phone.screen(), phone.activity() is MegryQrReaderActivity && phone.screen().contains("エラーが発生しました"))
        // The code is taken from the qr_code parameter of a deep link. It is the same code as in
        // i3, so it opens the same spot 13 quiz page.
        camera("https://golink.example/megry/qr_reader?qr_code=RALLY1-S007")
        phone.tap("android:button1")
        // the checkpoint holds a quiz: its page opens
        assertTrue(phone.screen(), phone.activity() is MegryCommonWebViewActivity)
        assertTrue(phone.screen(), url(phone).contains("/webview/stamprally/checkpoint/detail/?t_stamprally_spot_id=13&question_type=2"))
    }

    @Test
    fun aQrCodeWithoutALocationIsNotSent() {
        // No at() call here, and clear() removed any earlier position, so the app has no location
        // to send with the code.
        logIn("taro@example.com", "Passw0rd")
        camera("RALLY1-S001")
        val phone = link("/megry")
        // Counts QR requests before the reader opens, so only requests made by this scan would
        // change the number.
        val sent = server.log().count { it.contains("/api/stamprally/stamp/qr") }
        phone.post("/megry/qr_reader")
        // Advances the main looper 31 seconds so the app's location wait runs to its end without
        // real time passing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31))
        phone.settle()
        assertTrue(phone.screen(), phone.screen().contains("現在地を取得できませんでした"))
        assertEquals(phone.screen(), sent, server.log().count { it.contains("/api/stamprally/stamp/qr") })
    }
}
