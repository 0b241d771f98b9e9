/*
 * Rx mapping step that keeps only downloaded chapters when downloadedOnly is set, otherwise
 * returning the same input list unchanged.
 */
package app.chapter.bind

import app.history.model.ChapterInfo
import rx.functions.Func1

class ChapterFilter(private val downloadedOnly: Boolean) : Func1<List<ChapterInfo>, List<ChapterInfo>> {

    override fun call(chapters: List<ChapterInfo>): List<ChapterInfo> {
        return (chapters as List<ChapterInfo>).let {
            when {
                downloadedOnly -> it.filter { it.isDownloaded }
                else -> it
            }
        }
    }
}
