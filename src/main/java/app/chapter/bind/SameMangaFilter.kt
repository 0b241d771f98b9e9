/*
 * Passes only downloads whose manga_id equals that of the presenter's manga; the check throws if
 * that manga is null.
 */
package app.chapter.bind

import app.download.model.DownloadInfo as Download
import rx.functions.Func1

internal class SameMangaFilter(
    private val controller: ChapterListController
) : Func1<Download, Boolean> {
    override fun call(download: Download): Boolean {
        return download
            .manga.manga_id == controller.manga!!.manga_id
    }
}
