package app.update.notify

import app.progress.ProgressListener
import com.cyvilix.client.data.updater.UpdaterService

class DownloadProgressListener(val service: UpdaterService) : ProgressListener {

    private var lastUpdateTime: Long = 0
    private var lastPercent = 0

    override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
        // Avoid updating too many times by only updating when the progress is an increase of at
        // least 1 percent and that it wasn't updated for the last 200 ms.
        val percent = (bytesRead.toFloat() / contentLength * 100).toInt()
        val now = System.currentTimeMillis()
        // Both conditions are required. For example, after posting 5% at 1000 ms, 6% waits until
        // 1201 ms. A negative contentLength gives a negative percent, which never posts.
        if (percent > lastPercent && now - 200 > lastUpdateTime) {
            lastPercent = percent
            lastUpdateTime = now

            service.notifier.apply {
                notification.setProgress(100, percent, false)
                notification.setOnlyAlertOnce(true)
                notification.show()
            }
        }
    }

}
