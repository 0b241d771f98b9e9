/*
 * Checks that Glide, set up through the app's module, can load a manga cover from a manga object
 * whose thumbnail points at a local ApiServer. The downloaded file must match the served image
 * byte for byte.
 */
package com.cyvilix.client.data.glide

import app.history.model.MangaImpl
import com.bumptech.glide.Glide
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class TachiGlideModuleTest {

    @Test
    fun glideLoadsAMangaCoverThroughTheAppsClient() {
        val server = ApiServer.start(0)
        try {
            val manga = MangaImpl().apply { thumbnail_url = server.url() + "images/cover-2.png" }
            var file: File? = null

            // Glide's blocking get is not allowed on the main thread, so the load runs on its own
            // thread, and join waits at most ten seconds.
            val load = Thread { file = Glide.with(RuntimeEnvironment.getApplication()).downloadOnly().load(manga).submit().get() }
            load.start()
            load.join(10_000)

            // The expected bytes come from the images folder under the directory named by the
            // apiserver.data system property.
            val expected = Files.readAllBytes(Paths.get(System.getProperty("apiserver.data"), "images", "cover-2.png"))
            assertArrayEquals(expected, file!!.readBytes())
        } finally {
            // The server is stopped in finally so a failing load does not leave it running.
            server.stop()
        }
    }
}
