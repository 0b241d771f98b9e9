package app.core.common.data.download

import com.cyvilix.client.data.download.DownloadService
import rx.functions.Action1

/**
 * Stops the service once the downloader stops.
 */
class RunningStateObserver(private val service: DownloadService) : Action1<Boolean> {
    override fun call(running: Boolean) {
        if (!running) service.stopSelf()
    }
}
