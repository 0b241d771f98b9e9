/*
 * Rx action that asks downloadManager to delete the chapters, then resets each item's
 * downloadStatus to 0 and clears downloadInfo.
 */
package app.chapter.bind

import rx.functions.Action1

class ChapterSaver(private val presenter: ChapterListController, private val chapters: List<ChapterItem>) : Action1<Any> {

    override fun call(result: Any) {
        presenter.downloadManager.deleteChapters(chapters, presenter.manga!!)
        chapters.forEach {
            it.downloadStatus = 0
            it.downloadInfo = null
        }
    }
}
