package app.core.common.data.download

import android.content.Context
import androidx.core.app.NotificationCompat
import com.cyvilix.client.R

/**
 * The download service's first notification: the app's name and an indeterminate progress bar.
 */
class ProgressNotificationContent(private val context: Context) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setContentTitle(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_file_download_black_24dp)
            .setProgress(0, 0, true)
            .setOngoing(true)
    }
}
