package app.chapter.bind

import com.cyvilix.client.data.download.model.Download

/**
 * A null holder skips the status update without error.
 */
internal object ChapterStatusChangeRef : (SeriesChaptersController, Download) -> Unit {
    override fun invoke(chapterListController: SeriesChaptersController, d: Download) {
        val download = chapterListController.getDownloadHolder(d.chapter)
        download?.setDownloadStatus(d.status)
    }
}
