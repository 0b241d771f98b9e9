/*
 * Ignores the incoming value and maps it to an Rx single that writes the chapter to the database.
 */
package app.reader

import app.reader.chapter.ReaderChapter
import rx.functions.Func1

class ChapterSaveMapper<T, R>(private val presenter: ReaderPresenter, private val chapter: ReaderChapter) : Func1<T, R> {

    override fun call(response: T): R {
        return presenter.db.putChapter(chapter.chapter).asRxSingle() as R
    }
}
