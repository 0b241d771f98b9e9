package app.download.model

import app.history.model.ChapterInfo
import app.history.model.MangaInfo

/**
 * A chapter in the download queue. Status 1 is queued, 2 downloading, 3 downloaded, 4 error.
 */
class DownloadInfo(val manga: MangaInfo, val chapter: ChapterInfo) {
    var status = 0
}
