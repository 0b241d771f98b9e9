/*
 * Finds the view holder for a download's chapter and gives it the download status, doing nothing
 * when the view has no holder for that chapter.
 */
package app.chapter.bind

import app.download.model.DownloadInfo as Download

internal object ChapterStatusChangeRef : (SeriesChaptersController, Download) -> Unit {
    override fun invoke(chapterListController: SeriesChaptersController, download: Download) {
        val holder = chapterListController.getDownloadHolder(download.chapter)
        holder?.setDownloadStatus(download.status)
    }
}
