/*
 * Posts update notifications through one builder kept for the notifier's lifetime, so every
 * setting made on it carries into later posts. showInstallPrompt turns that builder into a
 * finished-download notice whose tap and action button both open the package installer.
 */
package app.update.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.cyvilix.client.R
import common.utils.notificationBuilder
import common.utils.notificationManager

class UpdateNotifier(val context: Context) {

    val notification: NotificationCompat.Builder = context.notificationBuilder("common_channel", null)

    /**
     * Builds the notification and posts it with the given id.
     */
    fun NotificationCompat.Builder.show(id: Int = 1) {
        // Posting uses id 1 unless another is given, so each call replaces the previous
        // notification instead of adding one.
        context.notificationManager.notify(id, build())
    }

    fun showInstallPrompt(uri: Uri) {
        notification.setContentTitle(context.getString(R.string.update_check_notification_download_complete))
        notification.setSmallIcon(android.R.drawable.stat_sys_download_done)

        // Alerting is turned back on, and the zero maximum removes the progress bar, so the user
        // notices that the download finished.
        notification.setOnlyAlertOnce(false)
        notification.setProgress(0, 0, false)

        // Open the installer when the notification is tapped
        run {
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            val pendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0)
            notification.setContentIntent(pendingIntent)
        }

        // Install action button
        run {
            val title = context.getString(R.string.action_install)
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            // This uses the same request code and an equal intent as the tap handler, so Android
            // returns the same pending intent.
            val installPendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0)
            notification.addAction(R.drawable.ic_system_update_alt_white_24dp, title, installPendingIntent)
        }

        notification.show()

    }

}
