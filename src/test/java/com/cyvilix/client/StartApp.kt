package com.cyvilix.client

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command, not a test (surefire runs it only when named: -Dtest=StartApp). Starts the
 * API stand-in on a loopback port, points both base URL settings at it, starts the launcher activity
 * through its MAIN/LAUNCHER intent in the application that Robolectric creates from the manifest, and
 * writes a picture of the window to target/main-window.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = ApiServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("api_base_url", server.url()).putString("tracker_base_url", server.url()).commit()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()

        val window = activity.window.decorView
        // Up to some fifteen seconds, counted in real sleeps (Robolectric's clock follows its scheduler).
        for (i in 0 until 1500) {
            if (window.showsItems()) break
            shadowOf(Looper.getMainLooper()).idle()
            TimeUnit.MILLISECONDS.sleep(10)
        }
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val file = File("target/main-window.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activityClass.name} against ${server.url()}; picture of the window: $file")
        server.stop()
    }

    private fun View.showsItems(): Boolean = when (this) {
        is RecyclerView -> childCount > 0
        is ViewGroup -> (0 until childCount).any { getChildAt(it).showsItems() }
        else -> false
    }
}
