package app.ui.downloaded

import app.history.model.MangaInfo
import app.manga.core.data.chapter.ChapterStore
import rx.android.schedulers.AndroidSchedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.concurrent.Callable

/**
 * Deletes the downloaded files of the manga's chapters, then reloads the grid.
 */
class DeleteDownloadedMangaCallable(
        val presenter: DownloadedMangaPresenter,
        val mangas: List<MangaInfo>
) : Callable<Any?> {

    override fun call(): Any? {
        mangas.forEach { manga ->
            Injekt.get<ChapterStore>().deleteChapters(presenter.db.getChapters(manga).executeAsBlocking(), manga)
        }
        // The grid's results are subscribed to on the main thread, which alone may show them.
        AndroidSchedulers.mainThread().createWorker().schedule { presenter.loadDownloadedManga() }
        return null
    }
}
