/*
 * Receives the broadcasts sent by notification action buttons and acts on them according to the
 * intent action. Pausing stops the download service and marks the download notification as paused.
 * Resuming starts the service again, and clearing dismisses notifications. Opening a chapter looks
 * up the manga and chapter by their ids and starts the reader. Dismissing cancels one notification
 * by its id. Senders must use the companion constants as action and extra keys, and actions that
 * match none of them are ignored.
 */
package com.cyvilix.client.data.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.database.MangaDatabase
import app.history.model.ChapterInfo as Chapter
import app.history.model.MangaInfo as Manga
import app.shared.core.data.notification.Notifications
import com.cyvilix.client.R
import com.cyvilix.client.data.download.DownloadService
import com.cyvilix.client.ui.reader.ReaderActivity
import common.utils.notificationManager
import app.util.toast
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class NotificationReceiver : BroadcastReceiver() {

    // Injekt vars
    private val notifications by lazy { Injekt.get<Notifications>() }


    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_PAUSE_DOWNLOADS -> {

                // The service is stopped before the notification is switched to its paused state.
                DownloadService.stop(context)

                notifications.downloadChapterNotification.pause()

            }
            ACTION_RESUME_DOWNLOADS -> {
                DownloadService.start(context)
            }
            ACTION_CLEAR_DOWNLOADS -> notifications.dismiss(true)
            ACTION_OPEN_CHAPTER -> {
                // If an extra is missing, the id becomes -1 and is still passed to the lookup as
                // it is.
                val mangaId = intent.getLongExtra(EXTRA_MANGA_ID, -1)
                val chapterId = intent.getLongExtra(EXTRA_CHAPTER_ID, -1)

                val db = MangaDatabase(context)
                // Both lookups block until they finish, inside onReceive.
                val manga: Manga? = db.getManga(mangaId).executeAsBlocking()
                val chapter: Chapter? = db.getChapter(chapterId).executeAsBlocking()
                // Both rows must be found; if either one is null, the user gets the chapter error
                // toast instead.
                if (manga != null && chapter != null) {
                        val readerIntent = ReaderActivity.newIntent(context, manga, chapter)
                        // NEW_TASK is needed because a receiver context is not an activity.
                        // CLEAR_TOP closes any activities above an existing reader in that task.
                        readerIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(readerIntent)
                } else {
                    context.toast(context.getString(R.string.chapter_error))
                }
            }
            ACTION_DISMISS_NOTIFICATION -> {
                // A missing id gives -1, and cancel is still called with it.
                val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
                context.notificationManager.cancel(notificationId)
            }

        }
    }

    /**
     * Actions and extras are namespaced with the receiver's class path so they do not clash with
     * other apps' broadcasts.
     */
    companion object {
        // Pause downloads
        const val ACTION_PAUSE_DOWNLOADS = "com.cyvilix.client.NotificationReceiver.ACTION_PAUSE_DOWNLOADS"

        // Resume downloads
        const val ACTION_RESUME_DOWNLOADS = "com.cyvilix.client.NotificationReceiver.ACTION_RESUME_DOWNLOADS"

        // Clear downloads from queue
        const val ACTION_CLEAR_DOWNLOADS = "com.cyvilix.client.NotificationReceiver.ACTION_CLEAR_DOWNLOADS"

        // Open chapter
        const val EXTRA_MANGA_ID = "com.cyvilix.client.NotificationReceiver.EXTRA_MANGA_ID"
        const val EXTRA_CHAPTER_ID = "com.cyvilix.client.NotificationReceiver.EXTRA_CHAPTER_ID"
        const val ACTION_OPEN_CHAPTER = "com.cyvilix.client.NotificationReceiver.ACTION_OPEN_CHAPTER"

        // Dismiss notification
        const val EXTRA_NOTIFICATION_ID = "com.cyvilix.client.NotificationReceiver.NOTIFICATION_ID"
        const val ACTION_DISMISS_NOTIFICATION = "com.cyvilix.client.NotificationReceiver.ACTION_DISMISS_NOTIFICATION"
    }
}
