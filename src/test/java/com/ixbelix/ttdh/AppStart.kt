/*
 * Renders the launch screen against a running backend with native graphics, so views really draw.
 * The backend's URL reaches the app through the api.url property; the splash is drawn to a bitmap
 * and any showing dialog is drawn centred on top.
 */
package com.ixbelix.ttdh

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import backend.BackendServer
import com.ixbelix.ttdh.ui.activity.commom.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (see README): the backend replacement on loopback, then the app as the
 * launcher starts it; the screen it shows is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The port comes from backend.port, 8080 when unset; a non-numeric value throws here.
        val server = BackendServer.start(System.getProperty("backend.port", "8080").toInt())
        System.setProperty("api.url", server.url)
        val activity = Robolectric.buildActivity(
            SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup().get()
        waitUntil { true }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        ShadowDialog.getLatestDialog()?.window?.decorView?.let {
            // Alpha 120 of 255 darkens the screen under the dialog by about half.
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            // Centres the dialog: a 900-pixel-wide dialog on a 1080-pixel screen is moved 90
            // pixels right.
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }
}
