/*
 * Posts the downloader's notification, creating its channel on Android O and newer when the object
 * is made. Every update goes through post, which starts a new builder with the download icon and
 * replaces the notification under one fixed id, so each call shows only what that call sets.
 * Buttons are broadcast PendingIntents to NotificationReceiver, made by action. A message set
 * through setStatusMessage takes the chapter name's place in later onStatus calls until it is set
 * to null.
 */
package app.shared.core.data.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.download.model.DownloadInfo
import app.manga.core.data.chapter.ChapterStore
import com.cyvilix.client.R
import com.cyvilix.client.data.notification.NotificationReceiver
import common.utils.notificationBuilder
import common.utils.notificationManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The app's notifications: the download notification, on the downloader's channel.
 */
class Notifications(private val context: Context) {

    /**
     * One per Notifications, so all of its callers share the same statusMessage.
     */
    val downloadChapterNotification = DownloadChapterNotification()

    init {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_DOWNLOADER,
                context.getString(R.string.channel_downloader), NotificationManager.IMPORTANCE_LOW))
        }
    }

    /**
     * Removes the download notification; with [clearQueue] the chapters still waiting leave the queue.
     */
    fun dismiss(clearQueue: Boolean) {
        // Only downloads whose status is 1 are removed; all others stay queued.
        if (clearQueue) Injekt.get<ChapterStore>().queue.downloads.removeAll { it.status == 1 }
        context.notificationManager.cancel(ID_DOWNLOAD_CHAPTER)
    }

    /**
     * The request code is the action's hash, so each action string has its own PendingIntent.
     * FLAG_UPDATE_CURRENT overwrites the extras of an earlier one with the same action, so the
     * open-chapter intent carries the latest manga and chapter ids.
     */
    private fun action(action: String, extras: Intent.() -> Unit = {}): PendingIntent =
        PendingIntent.getBroadcast(context, action.hashCode(), Intent(context, NotificationReceiver::class.java)
            .setAction(action).apply(extras), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    inner class DownloadChapterNotification {

        private var statusMessage: String? = null

        /**
         * Posts the download's chapter and status.
         */
        fun onStatus(download: DownloadInfo) {
            post {
                setContentTitle(download.manga.title)
                setContentText(statusMessage ?: download.chapter.name)
                when (download.status) {
                    // Status 2: indeterminate progress, marked ongoing so it can't be swiped away,
                    // and a pause action.
                    2 -> {
                        setProgress(0, 0, true)
                        setOngoing(true)
                        addAction(R.drawable.ic_file_download_black_24dp, context.getString(R.string.action_pause),
                            action(NotificationReceiver.ACTION_PAUSE_DOWNLOADS))
                    }
                    // Status 3: tapping the notification opens that chapter, found by its manga id
                    // and chapter id.
                    3 -> setContentIntent(action(NotificationReceiver.ACTION_OPEN_CHAPTER) {
                        putExtra(NotificationReceiver.EXTRA_MANGA_ID, download.manga.manga_id)
                        putExtra(NotificationReceiver.EXTRA_CHAPTER_ID, download.chapter.chapter_id)
                    })
                    // Status 4 replaces the text with an error naming the chapter, even when a
                    // status message is set.
                    4 -> setContentText(context.getString(R.string.download_error, download.chapter.name))
                }
                // The clear action is added for every status, including those not matched above.
                addAction(R.drawable.ic_delete_black_22dp, context.getString(R.string.action_clear),
                    action(NotificationReceiver.ACTION_CLEAR_DOWNLOADS))
            }
        }

        /**
         * Shows the message in the notification until it is set to null.
         */
        fun setStatusMessage(message: String?) {
            statusMessage = message
            // Null only clears the stored message; the shown text stays until the next onStatus.
            if (message != null) post { setContentText(message) }
        }

        /**
         * Shows the downloads as paused, with an action that resumes them.
         */
        fun pause() {
            // Built from scratch, so the title and any earlier actions are gone; the dismiss
            // action carries this notification's id for the receiver.
            post {
                setContentText(context.getString(R.string.download_paused))
                addAction(R.drawable.ic_file_download_black_24dp, context.getString(R.string.action_resume),
                    action(NotificationReceiver.ACTION_RESUME_DOWNLOADS))
                addAction(R.drawable.ic_delete_black_22dp, context.getString(R.string.action_dismiss),
                    action(NotificationReceiver.ACTION_DISMISS_NOTIFICATION) {
                        putExtra(NotificationReceiver.EXTRA_NOTIFICATION_ID, ID_DOWNLOAD_CHAPTER)
                    })
            }
        }

        private fun post(block: NotificationCompat.Builder.() -> Unit) {
            // notify with the same id replaces whatever notification is showing.
            context.notificationManager.notify(ID_DOWNLOAD_CHAPTER, context.notificationBuilder(CHANNEL_DOWNLOADER) {
                setSmallIcon(R.drawable.ic_file_download_black_24dp)
                block()
            }.build())
        }
    }

    companion object {
        const val CHANNEL_DOWNLOADER = "downloader_progress_channel"

        /** Its own id, so that it stays when the download service's foreground notification (201) goes. */
        const val ID_DOWNLOAD_CHAPTER = 202
    }
}
