package app.core.common.data.download

import com.cyvilix.client.data.download.DownloadService
import com.github.pwittchen.reactivenetwork.library.Connectivity
import rx.functions.Action1

/**
 * Hands each change of the network to the service.
 */
class ConnectivityObserver(private val service: DownloadService) : Action1<Connectivity> {
    override fun call(connectivity: Connectivity) {
        DownloadService.onConnectivityChanged(service, connectivity)
    }
}
