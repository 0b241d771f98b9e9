package app.download

import app.download.model.DownloadInfo
import app.history.model.ChapterInfo
import app.history.model.MangaInfo

/**
 * Puts chapters in the download queue.
 */
class Downloader(private val queue: DownloadQueue) {

    fun queueChapters(manga: MangaInfo, chapters: List<ChapterInfo>, autoStart: Boolean) {
        chapters.filter { chapter -> queue.downloads.none { it.chapter.chapter_id == chapter.chapter_id } }
            .forEach { queue.downloads += DownloadInfo(manga, it).apply { status = 1 } }
    }
}
