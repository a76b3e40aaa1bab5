package com.ixbelix.ttdh

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The backend replacement on one loopback port for the whole run, restarted with each test's store.
 */
object TestBackend {
    private val port = ServerSocket(0).use { it.localPort }.also { System.setProperty("api.url", "http://127.0.0.1:$it/") }
    private var server: BackendServer? = null

    fun start(data: String? = null): BackendServer {
        server?.stop()
        return BackendServer.start(port, data).also { server = it }
    }
}

/**
 * Runs the main looper until condition holds: the app's requests answer on other threads.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
