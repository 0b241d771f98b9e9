package app.chapter.bind

import rx.Observable
import rx.functions.Func1

class ChapterDeleter(private val presenter: ChapterListController, private val chapters: List<ChapterItem>) : Func1<Any, Observable<*>> {

    override fun call(chapterList: Any): Observable<*> {
        // Flags are cleared in memory first, so putChapters writes downloaded = false.
        chapters.forEach { it.chapter.isDownloaded = false }
        val put = presenter.database.putChapters(chapters)
        // observable that runs the put on the database
        return put.asRxObservable()
    }
}
