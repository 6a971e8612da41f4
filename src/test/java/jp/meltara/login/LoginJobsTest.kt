/*
 * Runs each log-in and membership job end to end from a fresh launch against the shared server.
 * Each test checks the activity reached, CommonUtility's login state and the member fields the
 * server stored. Registration goes form, mail code, areas, categories. The code is read back from
 * the server's mail log with lastMailCode, so sendMemberForm must run before enterCode. Mails get
 * a nanoTime part from newMail, so each run registers a new address. Server switches and system
 * properties a test changes are reset in finally or in grant().
 */
package jp.meltara.login

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import jp.meltara.TestHost
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.home.HomeActivity
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The jobs of log-in and membership (A4-A9, H11), each from the app's start through its own screens. */
@RunWith(PhoneRunner::class)
class LoginJobsTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        TestHost.grantStartPermissions()
        // The social-account property is cleared here as well, so no account carries over from an
        // earlier test.
        System.clearProperty("meltara.facebook.account")
    }

    @Test
    fun a4LogInWithMailAndPassword() {
        // Reaches log-in from home through the my-page tab rather than from the start screen.
        val phone = start().tap("btn_start").tap("nav_mypage").tap("login")
        assertTrue(phone.screen(), phone.activity() is LoginActivity)
        phone.type("mail", "taro@example.com").type("password", "Passw0rd").tap("btn_login")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertTrue(CommonUtility.isLogin(app))
    }

    @Test
    fun a5aLogInWithFacebook() {
        // With this property naming a known member, the social button signs straight in to home.
        System.setProperty("meltara.facebook.account", "taro@example.com")
        val phone = start().tap("btn_login").tap("btn_facebook")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertTrue(CommonUtility.isLogin(app))
    }

    @Test
    fun a6RegisterThroughCodeAreasAndCategories() {
        val mail = newMail("a6")
        val phone = sendMemberForm(start().tap("btn_regist").tap("btn_mail"), mail)
        enterCode(phone, server.lastMailCode(mail)!!)
        assertTrue(phone.screen(), shows(phone, "SelectAreaFragment"))
        // Rows are tapped by label: 中央エリア and グルメ must be stored as A01 and C01, checked below as
        // JSON arrays.
        phone.tap("中央エリア").tap("btn_next")
        assertTrue(phone.screen(), shows(phone, "SelectCategoryFragment"))
        phone.tap("グルメ").tap("btn_next")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertTrue(CommonUtility.isLogin(app))
        assertEquals("[\"A01\"]", server.memberField(mail, "area_cd"))
        assertEquals("[\"C01\"]", server.memberField(mail, "category_cd"))
    }

    @Test
    fun a6bResendTheCode() {
        val mail = newMail("a6b")
        val phone = sendMemberForm(start().tap("btn_regist").tap("btn_mail"), mail)
        // Counts the mails already logged for this address, so the resend must add exactly one.
        val first = server.log().count { it.startsWith("MAIL to=$mail ") }
        // button1 confirms the resend; the code entered afterwards is the newest mail's.
        phone.tap("resend").tap("button1")
        assertTrue(phone.screen(), server.log().count { it.startsWith("MAIL to=$mail ") } == first + 1)
        enterCode(phone, server.lastMailCode(mail)!!)
        assertTrue(phone.screen(), shows(phone, "SelectAreaFragment"))
    }

    @Test
    fun a7GuestBecomesMember() {
        start()
        // the stamp rally's guest entry form is sent: the server takes this app as a guest's
        val form = Phone.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://golink.example/megry/stamp_rally/overview?id=1"))).waitMs(1500)
            .post("/megry/stamp_rally/guest_entry_form?stamprally_id=1&item_id=2&extra_address_f=0")
        // Rewrites the page's last loaded benefit entry URL to its guest path and follows it.
        form.link(shadowOf(form.webView()).lastLoadedUrl.replace("/benefit/entry/", "/benefit/entry/guest/"))
        val phone = Phone.launch().waitMs(1000) // a guest's start goes straight to Home
        // isGuest() must hold before the member form is opened from my page.
        assertTrue(phone.screen(), phone.activity() is HomeActivity && CommonUtility.isGuest())
        phone.tap("nav_mypage")
        val mail = newMail("a7")
        sendMemberForm(phone.tap("regist"), mail)
        enterCode(phone, server.lastMailCode(mail)!!)
        // Finishing the code as a guest shows the registration-complete text. The server logs a
        // promotion of the guest rather than a new member.
        assertTrue(phone.screen(), phone.screen().contains(app.getString(jp.meltara.R.string.input_auth_code_member_regist_comp)))
        phone.tap("button1")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertTrue(server.log().any { it.matches(Regex("guest \\d+ promoted to member")) })
        assertTrue(CommonUtility.isLogin(app))
    }

    @Test
    fun a8SignUpWithFacebookCompletesMemberInfoAndGoesOnFromTheCompletePage() {
        val mail = newMail("a8")
        System.setProperty("meltara.facebook.account", mail)
        // Turns the server's point switch off for this test; finally puts it back to 1.
        server.setPointF(0)
        try {
            val phone = start().tap("btn_regist").tap("btn_facebook")
            assertTrue(phone.screen(), phone.activity() is AddMemberInfoActivity)
            // Back does not leave AddMemberInfoActivity, so the member info must be completed
            // first.
            phone.back()
            assertTrue(phone.screen(), phone.activity() is AddMemberInfoActivity)
            phone.tap("中央エリア").tap("グルメ").tap("btn_regist")
            assertTrue(phone.screen(), phone.activity() is MemberRegistCompleteActivity)
            assertEquals("1", server.memberField(mail, "lets_service_use_f"))
            assertEquals("[\"C01\"]", server.memberField(mail, "category_cd"))
            // [MRC]finish is the complete page's message to go on. Home then opens on the
            // recommend tab, and back from home closes the app, leaving no activity.
            phone.alert("[MRC]finish")
            assertTrue(phone.screen(), phone.activity() is HomeActivity)
            assertTrue(phone.screen(), phone.screen().contains("url=" + CommonConst.HOME_RECOMMEND_URL))
            phone.back()
            assertNull(phone.screen(), phone.activity())
        } finally {
            server.setPointF(1)
        }
    }

    @Test
    fun a9ResetAForgottenPassword() {
        val mail = newMail("a9")
        server.addMember(mail, "Before2026")
        // button1 confirms sending the code to the registered mail.
        val phone = start().tap("btn_login").tap("forget_password").type("mail", mail).tap("btn_next").tap("button1")
        enterCode(phone, server.lastMailCode(mail)!!)
        // button1 dismisses the done dialog. The log-in screen then shows, where the new password
        // must work.
        phone.type("password", "After2026").tap("btn_change").tap("button1")
        assertTrue(phone.screen(), shows(phone, "LoginFragment"))
        phone.type("mail", mail).type("password", "After2026").tap("btn_login")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
    }

    @Test
    fun h11PickAreasAndCategoriesFromAWebLink() {
        val mail = newMail("h11")
        server.addMember(mail, "Pick2026x")
        val phone = start().tap("btn_login").type("mail", mail).type("password", "Pick2026x").tap("btn_login")
        val page = phone.webView()
        // Calls the web view client's shouldOverrideUrlLoading directly with a category link, as a
        // tapped link would, and settle() lets the started activity come up.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, server.baseUrl() + "/webview/category?param=x")
        phone.settle()
        assertTrue(phone.screen(), phone.activity() is SelectAreaActivity)
        // 北エリア and ショッピング must be stored as A02 and C02.
        phone.tap("北エリア").tap("btn_next").tap("ショッピング").tap("btn_next")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
        assertEquals("[\"A02\"]", server.memberField(mail, "area_cd"))
        assertEquals("[\"C02\"]", server.memberField(mail, "category_cd"))
    }

    private fun start(): Phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start")

    private fun newMail(tag: String) = "$tag.${System.nanoTime()}@example.com"

    private fun shows(phone: Phone, fragment: String) = phone.screen().contains("fragment $fragment [visible]")

    companion object {
        /** Fills the member form (mail, password, birthday from the picker, gender) and sends it. */
        fun sendMemberForm(phone: Phone, mail: String, password: String = "Regist2026"): Phone {
            // Tapping birthday opens the date picker, and button1 accepts its default date.
            phone.type("mail", mail).type("password", password).tap("birthday").tap("button1")
            (phone.view("gender") as Spinner).setSelection(1)
            // Lets the Spinner's selection reach the form before btn_next is tapped.
            phone.settle()
            return phone.tap("btn_next")
        }

        /** Types (pastes) the six digits into the code boxes and sends them. */
        fun enterCode(phone: Phone, code: String): Phone = phone.type("code01", code).tap("btn_next")
    }
}
