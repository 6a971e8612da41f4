package jp.meltara

import android.Manifest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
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

    /**
     * The server started, as the start starts it with the system property meltara.seed, from a changed copy of
     * seed.json: a test class that asks for it runs alone in its JVM, so it is the run's one server.
     */
    fun serverWithSeed(change: (JsonObject) -> Unit): BackendServer {
        val seed = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject.also(change)
        val file = File.createTempFile("seed", ".json").also { it.deleteOnExit() }
        file.writeText(seed.toString())
        System.setProperty("meltara.seed", file.path)
        return server
    }

    /** Grants what Home asks for at its start (notifications, location), so no dialog stops a test. */
    fun grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
