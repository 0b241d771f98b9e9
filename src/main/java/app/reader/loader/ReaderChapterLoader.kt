/*
 * Moves a ReaderChapter through its states: on subscription loadChapter builds a PageLoader,
 * stores it on the chapter and sets Loading, then Ready with the pages or Error. The work runs on
 * the io scheduler.
 */
package app.reader.loader

import app.cache.ImageCache
import app.history.model.MangaInfo
import app.manga.core.data.chapter.ChapterStore
import app.manga.source.PageSource
import app.reader.chapter.ReaderChapter
import rx.Completable
import rx.Observable
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Loads a chapter's page list, from its downloaded files when it is downloaded, else from the server.
 */
class ReaderChapterLoader(
    private val manga: MangaInfo,
    private val downloadManager: ChapterStore,
    private val source: PageSource = Injekt.get(),
    private val cache: ImageCache = Injekt.get()
) {

    fun loadChapter(chapter: ReaderChapter): Completable {
        // A Ready chapter completes at once; a Loading or Error one is loaded again.
        if (chapter.state is ReaderChapter.State.Ready) return Completable.complete()
        return Observable.defer {
            chapter.state = ReaderChapter.State.Loading
            // A downloaded chapter whose folder is missing gets null, so its pages come from the
            // server.
            val dir = if (chapter.chapter.isDownloaded) downloadManager.findChapterDir(manga, chapter.chapter) else null
            val loader = PageLoader(chapter, source, cache, dir)
            chapter.pageLoader = loader
            loader.getPages()
        }.doOnNext { pages ->
            pages.forEach { it.chapter = chapter }
            chapter.state = ReaderChapter.State.Ready(pages)
        }.doOnError {
            chapter.state = ReaderChapter.State.Error(it)
        }.toCompletable().subscribeOn(Schedulers.io())
    }
}
