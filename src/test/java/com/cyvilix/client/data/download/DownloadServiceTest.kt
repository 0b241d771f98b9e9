/*
 * Checks how DownloadService runs. Queueing a chapter starts the service, and the service is then
 * built from that intent. While it runs it stays in the foreground, holds a wake lock and sets
 * isRunning. When the queue is done it stops itself, and destroying it releases the lock and the
 * flag. The second test simulates a lost network and waits until the chapter notification shows
 * the no-network text.
 */
package com.cyvilix.client.data.download

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.app.NotificationCompat
import app.manga.core.data.chapter.ChapterStore
import app.shared.core.data.notification.Notifications
import com.cyvilix.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import server.ApiServer
import testing.mangaWithChapters
import testing.useServer
import testing.waitUntil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ApiServer.start(0).also { useServer(it) }
    private val store = Injekt.get<ChapterStore>()

    @After
    fun stopServer() = server.stop()

    @Test
    fun startsWithTheDownloaderInTheForegroundAndStopsWhenTheQueueIsDone() {
        val (manga, chapters) = mangaWithChapters(1)
        // Queueing a chapter is what starts the service, and Robolectric only records that start.
        store.downloader.queueChapters(manga, chapters.take(1), true)

        // The recorded intent is used to build and create the service, since Robolectric does not
        // run started services on its own.
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildService(DownloadService::class.java, intent).create()
        val service = controller.get()
        // The service must be in the foreground on the downloader progress channel and hold its
        // wake lock while it works.
        assertEquals("downloader_progress_channel", shadowOf(service).lastForegroundNotification.channelId)
        assertTrue(service.wakeLock.isHeld)
        assertTrue(DownloadService.isRunning.value)

        // The service stops itself once the single download reaches status 3; destroy then
        // releases the lock and clears isRunning.
        waitUntil { shadowOf(service).isStoppedBySelf }
        assertEquals(3, store.queue.downloads.single().status)
        controller.destroy()
        // The chapter's notice stays after the service's own notification goes.
        assertEquals(chapters[0].name, shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(Notifications.ID_DOWNLOAD_CHAPTER).extras.getCharSequence(NotificationCompat.EXTRA_TEXT))
        assertFalse(service.wakeLock.isHeld)
        assertFalse(DownloadService.isRunning.value)
    }

    @Test
    fun showsTheNoNetworkMessageWhenTheNetworkGoes() {
        // This service is created without a start intent.
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A disconnected Wi-Fi network is set as the active one before the loss is reported.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))

        // The service registers its callback on a background thread: the loss is told until it is heard.
        waitUntil {
            // Every registered callback hears the loss on each poll, and the looper is idled so
            // the notification update runs.
            connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(Notifications.ID_DOWNLOAD_CHAPTER)
            posted?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT) == app.getString(R.string.download_notifier_no_network)
        }
        // The service still has subscriptions after the loss.
        assertTrue(service.subscriptions.hasSubscriptions())
    }
}
