/*
 * Writes the given chapters through the presenter's database with a blocking call, for use with
 * Observable.fromCallable.
 */
package app.ui.downloaded

import app.history.model.ChapterInfo
import java.util.concurrent.Callable

class SaveChaptersCallable constructor(
        val presenter: DownloadedMangaPresenter,
        val chapters: List<ChapterInfo>
) : Callable<Any?> {

    override fun call(): Any? {
        return presenter.db.saveChapters(chapters).executeAsBlocking()
    }
}
