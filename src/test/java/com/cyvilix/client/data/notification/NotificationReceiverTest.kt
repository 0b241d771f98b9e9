/*
 * Taps the actions of the download notification and checks what NotificationReceiver does with
 * them. A helper posts a notification for a download in a given status, and each tap sends the
 * PendingIntent and idles the main looper. Results are read from the shadow NotificationManager,
 * the started and stopped services, the started activities and toasts.
 */
package com.cyvilix.client.data.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.download.model.DownloadInfo
import app.shared.core.data.notification.Notifications
import com.cyvilix.client.R
import com.cyvilix.client.data.download.DownloadService
import com.cyvilix.client.ui.reader.ReaderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.mangaWithChapters
import testing.useServer
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ApiServer.start(0).also { useServer(it) }
    private val notifier = Injekt.get<Notifications>().downloadChapterNotification
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stopServer() = server.stop()

    /**
     * Returns null when no notification is posted under ID_DOWNLOAD_CHAPTER.
     */
    private fun posted() = notifications.getNotification(Notifications.ID_DOWNLOAD_CHAPTER)

    /**
     * The looper is idled after sending so the receiver's work has run before the checks.
     */
    private fun tap(action: PendingIntent) {
        action.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun downloading(status: Int): DownloadInfo {
        val (manga, chapters) = mangaWithChapters(1)
        // Reporting the status to the notifier posts the notification that the tests tap.
        return DownloadInfo(manga, chapters[0]).apply { this.status = status }.also { notifier.onStatus(it) }
    }

    @Test
    fun pauseStopsTheServiceAndShowsPausedThenResumeStartsIt() {
        downloading(2)

        // With status 2 the first action pauses. It stops DownloadService and shows the paused
        // text, and after that the same slot starts the service again.
        tap(posted().actions[0].actionIntent)

        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(app.getString(R.string.download_paused), posted().extras.getCharSequence(NotificationCompat.EXTRA_TEXT))
        tap(posted().actions[0].actionIntent)
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun clearAndDismissRemoveTheNotification() {
        downloading(2)
        // The second action clears the notification, and the paused notification posted by pause()
        // also removes itself through its second action.
        tap(posted().actions[1].actionIntent)
        assertNull(posted())

        notifier.pause()
        tap(posted().actions[1].actionIntent)
        assertNull(posted())
    }

    @Test
    fun openChapterStartsTheReaderOrToastsWhenTheChapterIsUnknown() {
        val download = downloading(3)

        // With status 3, tapping the notification's body opens the reader for that chapter.
        tap(posted().contentIntent)

        val reader = shadowOf(app).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        // Only the clear-top and new-task bits are compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, reader.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        assertEquals(download.chapter.chapter_id, (reader.getSerializableExtra("chapter") as app.history.model.ChapterInfo).chapter_id)

        // Chapter id 999 is one the receiver cannot resolve, so it shows the chapter error toast
        // instead of opening the reader.
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).setAction(NotificationReceiver.ACTION_OPEN_CHAPTER)
            .putExtra(NotificationReceiver.EXTRA_MANGA_ID, download.manga.manga_id).putExtra(NotificationReceiver.EXTRA_CHAPTER_ID, 999L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.chapter_error), ShadowToast.getTextOfLatestToast())
    }
}
