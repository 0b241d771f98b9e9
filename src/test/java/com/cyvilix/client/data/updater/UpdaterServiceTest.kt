/*
 * Drives the update download service against the local API server and checks the progress value it
 * keeps in the finishDownloading preference. The value reaches 2 after a finished download, with
 * the file written to the external cache and an install notification posted, and 3 after the
 * server refuses the request. download() starts the service with the same two extras the
 * forced-update dialog sends. Each test then polls that preference until the service writes its
 * end state.
 */
package com.cyvilix.client.data.updater

import android.app.NotificationManager
import android.content.Intent
import app.prefs.AppPreferences
import com.cyvilix.client.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import testing.forgetFileProviderRoots
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class UpdaterServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = ApiServer.start(0)
    /**
     * One preference object is read by every waitUntil poll, so each poll sees the service's
     * latest write.
     */
    private val state = Injekt.get<AppPreferences>().finishDownloading()

    init {
        // Runs at construction, before any test method starts the service.
        forgetFileProviderRoots()
    }

    @After
    fun stop() = server.stop()

    /** Starts the service as the forced-update dialog does. */
    private fun download(link: String) {
        val intent = Intent(context, UpdaterService::class.java)
            .putExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_TITLE", context.getString(R.string.app_name))
            .putExtra("com.cyvilix.client.UpdaterService.DOWNLOAD_URL", link)
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(UpdaterService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun downloadsTheUpdateAndOffersTheInstall() {
        download(server.url() + "downloads/latest.apk")
        waitUntil { state.get() == 2 }
        // The apiserver.data system property names the folder the server serves from, so the
        // expected bytes are exactly the file as served.
        val served = Files.readAllBytes(Paths.get(System.getProperty("apiserver.data"), "downloads", "latest.apk"))
        assertArrayEquals(served, File(context.externalCacheDir, "update.apk").readBytes())
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("common_channel", posted.channelId)
        assertEquals(context.getString(R.string.action_install), posted.actions.single().title)
        // The tap target carries the APK MIME type, so it goes to whatever handles package
        // archives.
        assertEquals("application/vnd.android.package-archive", shadowOf(posted.contentIntent).savedIntent.type)
    }

    @Test
    fun aRefusedDownloadEndsInTheRetryState() {
        download(server.url() + "downloads/missing.apk")
        waitUntil { state.get() == 3 }
        // A refused download leaves no update.apk behind, not even a partial one.
        assertFalse(File(context.externalCacheDir, "update.apk").exists())
    }
}
