package jp.meltara

import jp.meltara.stub.backend.BackendServer

/**
 * One backend stand-in for the whole test run: the app keeps its hosts once read, so every test
 * talks to the same server, and `meltara.host` points the app at it.
 */
object TestHost {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("meltara.host", it.baseUrl()) }
    }
}
