package common.utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * A notification builder on the channel, set up by [block].
 */
fun Context.notificationBuilder(channelId: String, block: (NotificationCompat.Builder.() -> Unit)?): NotificationCompat.Builder =
    NotificationCompat.Builder(this, channelId).apply { block?.invoke(this) }
