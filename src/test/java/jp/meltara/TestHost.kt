package jp.meltara

import android.Manifest
import jp.meltara.stub.backend.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * One backend stand-in for the whole test run: the app keeps its hosts once read, so every test
 * talks to the same server, and `meltara.host` points the app at it.
 */
object TestHost {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("meltara.host", it.baseUrl()) }
    }

    /** Grants what Home asks for at its start (notifications, location), so no dialog stops a test. */
    fun grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
