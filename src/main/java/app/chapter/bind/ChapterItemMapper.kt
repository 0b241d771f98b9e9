/*
 * Maps each ChapterInfo to a ChapterItem tied to the presenter's manga, attaching the first
 * download-queue entry with the same chapter_id so binding shows live status. Needs
 * presenter.manga set or the !! throws; chapters not in the queue keep a null downloadInfo.
 */
package app.chapter.bind

import app.download.model.DownloadInfo
import app.history.model.ChapterInfo
import rx.functions.Func1

class ChapterItemMapper(private val presenter: ChapterListController) : Func1<List<ChapterInfo>, List<ChapterItem>> {

    override fun call(chapters: List<ChapterInfo>): List<ChapterItem> {
        return (chapters as List<ChapterInfo>).map { chapter ->
            ChapterItem(chapter, presenter.manga!!)
                    .also { chapterItem ->
                        val query = presenter.downloadManager.queue.downloads.firstOrNull {
                            (it as DownloadInfo).chapter.chapter_id == chapter.chapter_id
                        } as DownloadInfo?
                        query?.let {
                            chapterItem.downloadInfo = it
                        }
                    }
        }
    }
}
