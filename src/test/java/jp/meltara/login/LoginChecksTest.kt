/*
 * Checks the input rules and server refusals of the log-in, membership, code and password-reset
 * screens, each test starting from a fresh launch through start(). Buttons are first checked to
 * stay disabled until their fields are complete. Then wrong input is sent, and the dump is
 * searched for the server's error code or a field's error text. Confirming an error dialog with
 * button1 must leave the user on the same fragment, which shows() finds through the dump's
 * visible-fragment line. sendMemberForm and enterCode come from LoginJobsTest, so both suites fill
 * the forms the same way.
 */
package jp.meltara.login

import android.app.Application
import android.widget.TextView
import jp.meltara.R
import jp.meltara.TestHost
import jp.meltara.common.CommonUtility
import jp.meltara.login.LoginJobsTest.Companion.enterCode
import jp.meltara.login.LoginJobsTest.Companion.sendMemberForm
import jp.meltara.stub.console.Phone
import jp.meltara.stub.console.PhoneRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The input checks and server error branches of the log-in and membership screens, screen by screen. */
@RunWith(PhoneRunner::class)
class LoginChecksTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        // Grants the permissions the first launch asks for, before each test.
        TestHost.grantStartPermissions()
    }

    @Test
    fun loginNeedsBothFieldsAndShowsRefusals() {
        val phone = start().tap("btn_login")
        assertFalse(phone.view("btn_login").isEnabled)
        phone.type("mail", "taro@example.com")
        assertFalse(phone.view("btn_login").isEnabled)
        // A wrong password is refused with E-0401-0001, and no login state is kept.
        phone.type("password", "wrong000").tap("btn_login")
        assertTrue(phone.screen(), phone.screen().contains("E-0401-0001"))
        phone.tap("button1")
        assertTrue(phone.screen(), shows(phone, "LoginFragment"))
        assertFalse(CommonUtility.isLogin(app))

        // An account the server does not know makes fetching the account's info fail. The finally
        // clears the property, so later tests start without it.
        System.setProperty("meltara.facebook.account", "nobody")
        try {
            phone.tap("btn_facebook")
            assertTrue(phone.screen(), phone.screen().contains(app.getString(R.string.login_facebook_get_info_failure)))
        } finally {
            System.clearProperty("meltara.facebook.account")
        }
    }

    @Test
    fun memberFormNeedsEveryFieldAndShowsServerErrorsUnderThem() {
        val phone = start().tap("btn_regist").tap("btn_mail")
        assertFalse(phone.view("btn_next").isEnabled)
        // Short values in mail and password still leave btn_next disabled while birthday and
        // gender are unset.
        phone.type("mail", "a@b").type("password", "x")
        assertFalse(phone.view("btn_next").isEnabled)
        // A malformed mail and a short password pass the enable check but are refused by the
        // server. Its errors show under their fields, with no dialog.
        sendMemberForm(phone, "not-a-mail", "short")
        assertTrue(phone.screen(), phone.dialogs().isEmpty())
        assertEquals("メールアドレスの形式が正しくありません", text(phone, "mail_error"))
        assertTrue(phone.screen(), text(phone, "password_error").startsWith("パスワードは半角英字と数字"))
    }

    @Test
    fun codeNeedsSixDigitsAndWrongCodesAreRefused() {
        val mail = "code.${System.nanoTime()}@example.com"
        val phone = sendMemberForm(start().tap("btn_regist").tap("btn_mail"), mail)
        val code = server.lastMailCode(mail)!!
        // Five digits leave btn_next disabled.
        phone.type("code01", code.substring(0, 5))
        assertFalse(phone.view("btn_next").isEnabled)
        // Builds a code that cannot match: the real code plus one, wrapped at a million and padded
        // to six digits. For example, 999999 becomes 000000 and 004211 becomes 004212.
        enterCode(phone, ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        assertTrue(phone.screen(), phone.screen().contains("E-0400-0104"))
        phone.tap("button1")
        assertTrue(phone.screen(), shows(phone, "InputAuthCodeFragment"))
    }

    @Test
    fun passwordResetRefusesUnknownMailGoesOnWhenTheCodeWasSentAndChecksTheNewPassword() {
        val phone = start().tap("btn_login").tap("forget_password")
        assertFalse(phone.view("btn_next").isEnabled)
        // For an unknown mail, button1 confirms sending, and the server then refuses with
        // E-0417-0101.
        phone.type("mail", "nobody.${System.nanoTime()}@example.com").tap("btn_next").tap("button1")
        assertTrue(phone.screen(), phone.screen().contains("E-0417-0101"))
        phone.tap("button1")

        val mail = "reset.${System.nanoTime()}@example.com"
        server.addMember(mail, "Before2026")
        phone.type("mail", mail).tap("btn_next").tap("button1")
        assertTrue(phone.screen(), shows(phone, "InputAuthCodeFragment"))
        // Going back and sending again for the same mail reaches the code screen a second time;
        // the code entered is the newest one mailed.
        phone.back().type("mail", mail).tap("btn_next").tap("button1")
        assertTrue(phone.screen(), shows(phone, "InputAuthCodeFragment"))
        enterCode(phone, server.lastMailCode(mail)!!)

        assertFalse(phone.view("btn_change").isEnabled)
        // A three-letter password is refused with E-0400-0003, and the new-password screen stays
        // after the dialog.
        phone.type("password", "abc").tap("btn_change")
        assertTrue(phone.screen(), phone.screen().contains("E-0400-0003"))
        phone.tap("button1")
        assertTrue(phone.screen(), shows(phone, "InputNewPasswordFragment"))
    }

    /**
     * Launch, wait, then two taps through the explanation steps, ending where the log-in and
     * register buttons are.
     */
    private fun start(): Phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start")

    /**
     * Relies on the dump marking a shown fragment as "fragment Name [visible]".
     */
    private fun shows(phone: Phone, fragment: String) = phone.screen().contains("fragment $fragment [visible]")

    private fun text(phone: Phone, id: String) = (phone.view(id) as TextView).text.toString()
}
