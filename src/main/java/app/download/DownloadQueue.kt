package app.download

import app.download.model.DownloadInfo
import com.jakewharton.rxrelay.PublishRelay

/**
 * The chapters waiting to be downloaded, and the source of their status changes.
 */
class DownloadQueue {
    val downloads: MutableList<DownloadInfo> = java.util.concurrent.CopyOnWriteArrayList()

    val statusSource = StatusSource()

    class StatusSource {
        /** Each download whose status changed, on the thread that changed it. */
        val statusSubject: PublishRelay<DownloadInfo> = PublishRelay.create()
    }
}
