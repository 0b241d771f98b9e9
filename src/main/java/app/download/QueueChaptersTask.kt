package app.download

import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Queues the chapters for download, and starts the downloader when [autoStart] is set.
 */
class QueueChaptersTask(
    private val downloader: Downloader,
    private val manga: MangaInfo,
    private val chapters: List<ChapterInfo>,
    private val autoStart: Boolean,
    private val extra: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        downloader.queueChapters(manga, chapters, autoStart)
    }
}
