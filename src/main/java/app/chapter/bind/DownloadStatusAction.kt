/*
 * On a download with status 1, attaches it to the chapter in the presenter's chapters that has the
 * same chapter_id, unless that chapter already has one. Other statuses and unmatched chapters are
 * ignored.
 */
package app.chapter.bind

import app.download.model.DownloadInfo as Download
import rx.functions.Action1

internal class DownloadStatusAction(
    private val controller: ChapterListController
) : Action1<Download> {
    override fun call(downloadInfo: Download) {
        val chapter = controller.chapters.find { it.chapter_id == downloadInfo.chapter.chapter_id }
        when (downloadInfo.status) {
            1 -> {
                chapter?.let {
                    if (chapter.downloadInfo == null) {
                        chapter.downloadInfo = downloadInfo
                    }
                }
            }
        }
    }
}
