package app.core.common.data.download

import com.cyvilix.client.data.download.DownloadService
import rx.functions.Action1

/**
 * Stops the service when the network can no longer be observed.
 */
class ConnectivityErrorHandler(private val service: DownloadService) : Action1<Throwable> {
    override fun call(error: Throwable) {
        service.stopSelf()
    }
}
