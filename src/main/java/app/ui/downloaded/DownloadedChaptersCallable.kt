package app.ui.downloaded

import app.history.model.ChapterInfo
import java.util.concurrent.Callable

class DownloadedChaptersCallable constructor(
        val presenter: ProfilePresenter,
        val mangas: List<ChapterInfo>
) : Callable<Any?> {

    /**
     * Each call writes all the given chapters in one blocking call.
     */
    override fun call(): Any? {
        return presenter.db.saveChapters(mangas).executeAsBlocking()
    }
}
