package app.download

import app.download.model.DownloadInfo

/**
 * The chapters waiting to be downloaded.
 */
class DownloadQueue {
    val downloads = mutableListOf<DownloadInfo>()
}
