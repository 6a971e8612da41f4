package jp.meltara.goout

import jp.meltara.TestHost
import jp.meltara.stub.console.Phone
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger

/** A fresh member per test (the backend keeps state across tests), signed in through the app's own screens. */
class Member {
    private val server = TestHost.server
    val email = "plan${serial.incrementAndGet()}-${System.nanoTime()}@example.com"
    val id = server.addMember(email, "Passw0rd")

    /** Launch → tutorial → start → login → home. */
    fun signIn(): Phone {
        TestHost.grantStartPermissions()
        val p = Phone.launch().waitMs(1000)
        if (p.activity()!!.javaClass.simpleName == "ExplanationActivity") p.tap("btn_app_start").tap("btn_app_start")
        p.tap("btn_login").type("mail", email).type("password", "Passw0rd").tap("btn_login")
        assertTrue(p.screen(), p.activity()!!.javaClass.simpleName == "HomeActivity")
        return p
    }

    /** A call a web page of the service makes for this member (detail pages keep favourites, plans and history). */
    fun page(path: String, vararg kv: Pair<String, Any>): String {
        val q = (kv.toList() + ("member_id" to id)).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val c = URL("${server.baseUrl()}$path?$q").openConnection() as HttpURLConnection
        return c.inputStream.bufferedReader().readText().also { c.disconnect() }
    }

    companion object {
        private val serial = AtomicInteger()
    }
}
