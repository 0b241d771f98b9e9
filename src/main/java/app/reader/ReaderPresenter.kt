/*
 * Drives the reader. init creates the chapter loader, and each chapter load then emits the current
 * chapter with its neighbours into viewerChaptersRelay. The relay holds the latest set, which the
 * view receives through a restartable subscription and which onSave, onDestroy and
 * getCurrentChapter read. Shown chapters are retained and are released when replaced or on
 * destroy. Progress and history are written back in the background, and the current chapter id
 * survives state saves so init can reopen it.
 */
package app.reader

import android.os.Bundle
import app.manga.core.data.chapter.ChapterStore
import app.database.MangaDatabase
import app.db.mapping.ChapterPutResolver
import app.database.resolver.HistoryLastReadPutResolver
import app.history.model.ChapterHistory
import app.history.model.ChapterHistoryImpl
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.prefs.AppPreferences
import app.reader.chapter.ReaderChapter
import app.reader.chapter.ViewerChapters
import app.reader.loader.ReaderChapterLoader
import app.base.presenter.BasePresenter
import com.jakewharton.rxrelay.BehaviorRelay
import com.cyvilix.client.ui.reader.ReaderActivity
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Date

class ReaderPresenter(
        val db: MangaDatabase = Injekt.get(),
        val downloadManager: ChapterStore = Injekt.get(),
        val preferences: AppPreferences = Injekt.get()
) : BasePresenter<ReaderActivity>() {

    var viewer: MangaInfo? = null
    private var loader: ReaderChapterLoader? = null
    private var subscription: Subscription? = null

    /**
     * Built by ChapterListInitializer on the first getChapterList call and reused afterwards.
     */
    private val chapterList = lazy(ChapterListInitializer(this))

     /**
      * -1 means no chapter was restored; onCreate fills it from saved state, and init prefers it
      * over its argument.
      */
     var chapterId: Long = -1

    /**
     * Behaviour relays keep their latest value and replay it to new subscribers; the second one
     * reports whether an adjacent load is running.
     */
    val viewerChaptersRelay = BehaviorRelay.create<ViewerChapters>()
    val loadingAdjacentChapterRelay = BehaviorRelay.create<Boolean>()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        savedState?.let {
            chapterId = it.getLong("chapterId",-1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the hold on all shown chapters, then persists the current chapter and a history
        // entry for it.
        viewerChaptersRelay.value?.let {
            it.currChapter.release()
            it.prevChapter?.release()
            it.nextChapter?.release()
            saveChapter(it.currChapter)
            saveHistory(it.currChapter)
        }
    }

    /**
     * Saves the given chapter in the database.
     */
    fun saveChapter(chapter: ReaderChapter){
         // Runs on the IO scheduler without waiting, and onErrorComplete turns a failed write into
         // normal completion.
         db.db.put()
                 .`object`(chapter.chapter)
                 .withPutResolver(ChapterPutResolver())
                 .prepare()
                 .asRxCompletable()
                 .onErrorComplete()
                 .subscribeOn(Schedulers.io())
                 .subscribe()
    }

    fun getCurrentChapter(): ReaderChapter? {
        val currChapters = viewerChaptersRelay.value
        if (currChapters != null) {
            return currChapters.currChapter
        }
        return null
    }

    fun getDefaultViewer(): Int {
        viewer?.let {
            return if (it.unreadCount == 0 ) preferences.prefs.getInt("pref_default_viewer_key", 1) else it.unreadCount
        }
        return preferences.prefs.getInt("pref_default_viewer_key", 1)
    }

    fun isViewerUnset(): Boolean {
        return viewer == null
    }

    /**
     * Loads the chapter, then emits it with its neighbours and retains them in place of the
     * previously shown ones.
     */
    private fun getLoadObservable(loader: ReaderChapterLoader, chapter: ReaderChapter): Observable<ViewerChapters> {

        return loader.loadChapter(chapter)
                .andThen(Observable.fromCallable<ViewerChapters> {
                    // For a chapter at index 4, prev is index 3 and next is index 5; getOrNull
                    // yields null past either end.
                    val chapterPos = getChapterList().indexOf(chapter)
                    ViewerChapters(chapter, getChapterList().getOrNull(chapterPos - 1), getChapterList().getOrNull(chapterPos + 1))
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val oldChapters = viewerChaptersRelay.value
                    // The new set is retained before the old one is released, so a chapter in both
                    // sets gets its retain ahead of its release.
                    it.currChapter.retain()
                    it.prevChapter?.retain()
                    it.nextChapter?.retain()
                    if (oldChapters != null) {
                        oldChapters.currChapter.release()
                        oldChapters.prevChapter?.release()
                        oldChapters.nextChapter?.release()
                    }
                    viewerChaptersRelay.call(it)
                }
    }

    override fun onSave(state: Bundle) {
        super.onSave(state)
        val currentChapter = getCurrentChapter()
        if (currentChapter != null) {
            currentChapter.prefetchCount = currentChapter.chapter.pagesLeft
            // Storing the id lets onCreate restore it, so init reopens the same chapter.
            state.putLong("chapterId", currentChapter.chapter.chapter_id)

        }
    }

    /**
     * Loads the given chapter together with its adjacent chapters.
     */
    fun loadAdjacentChapter(chapter: ReaderChapter) {
        // Does nothing until init has created the loader.
        val chapterLoader = loader
        if (chapterLoader != null) {
            Timber.d("Loading adjacent ${chapter.chapter.url}")

            // Cancels any load still in flight, which also clears the loading flag through that
            // load's doOnUnsubscribe.
            subscription?.unsubscribe()
            val observable = getLoadObservable(chapterLoader, chapter)
                    .doOnSubscribe { loadingAdjacentChapterRelay.call(true) }
                    .doOnUnsubscribe { loadingAdjacentChapterRelay.call(false) }
            // On each emitted set the view jumps to page 0; errors are ignored.
            subscription = subscribe(observable, { view, _ ->
                view.setPage(0)
            }, { _, _ ->

            })
        }
    }

    /**
     * Saves a history entry for the given chapter with the current time as last read.
     */
    fun saveHistory(chapter: ReaderChapter) {
        val history = ChapterHistoryImpl()
        history.chapterId = chapter.chapter.chapter_id
        // Last read is the current time in epoch milliseconds; a failed write is swallowed as in
        // saveChapter.
        history.setLastRead(Date().time)
        db.db.put()
                .`object`<ChapterHistory>(history)
                .withPutResolver(HistoryLastReadPutResolver())
                .prepare()
                .asRxCompletable()
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Opens the manga at the given chapter, or at the one restored from the saved state.
     */
    fun init(manga: MangaInfo, chapter: ChapterInfo) {
        // Only the first call takes effect; later calls return once viewer is set.
        if (!isViewerUnset()) return
        viewer = manga
        loader = ReaderChapterLoader(manga, downloadManager)
        val id = if (chapterId != -1L) chapterId else chapter.chapter_id
        // Each new current chapter id triggers SetViewerChaptersAction, which pushes the relay's
        // value to the view.
        restartableSubscribe(viewerChaptersRelay.map { it.currChapter.chapter.chapter_id }, SetViewerChaptersAction(this, manga))
        // Opens the list entry with the wanted id, or wraps the given chapter when none matches.
        loadAdjacentChapter(getChapterList().firstOrNull { it.chapter.chapter_id == id } ?: ReaderChapter(chapter))
    }

    fun getChapterList(): List<ReaderChapter> {
        return chapterList.value
    }
}
