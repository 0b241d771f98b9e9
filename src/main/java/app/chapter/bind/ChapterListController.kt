/*
 * Presenter for a chapter list screen. It keeps a relay of chapter items, sorts each list the
 * relay emits by source order in the direction set by the manga's ascending flag, and hands the
 * result to the attached view, where NextChaptersRef refreshes the adapter, selection and continue
 * button. fetchChapters loads the manga's chapters from the remote service, compares them with the
 * database by chapter_id, and writes additions, changes and deletions in one transaction. The
 * manga id, title and fromDownloaded flag are kept in the saved view state bundle. manga must be
 * set before the relay emits or fetchChapters runs, because both read it with !!.
 */
package app.chapter.bind

import android.os.Bundle
import android.view.View
import com.jakewharton.rxrelay.BehaviorRelay
import com.cyvilix.client.api.endpoint.IManga
import app.api.ApiClient
import app.base.presenter.BasePresenter
import app.database.MangaDatabase
import app.history.model.ChapterImpl
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import app.manga.core.data.chapter.ChapterStore
import app.manga.source.PageSource
import app.prefs.AppPreferences
import app.util.isNullOrDisposed
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Date
import java.util.TreeSet

/**
 * Each dependency defaults to the instance registered with Injekt, so any of them can be passed in
 * instead.
 */
class ChapterListController(private val source: PageSource = Injekt.get(),
                            private val preferences: AppPreferences = Injekt.get(),
                            val database: MangaDatabase = Injekt.get(),
                            val downloadManager: ChapterStore = Injekt.get()
) : BasePresenter<SeriesChaptersController>() {

    /**
     * Read with !! by the sort step, fetchChapters and SameMangaFilter, so a null here makes those
     * throw.
     */
    var manga: MangaInfo? = null
    /**
     * getLatestChapter and DownloadStatusAction read this list; getLatestChapter throws while it
     * is empty.
     */
    var chapters: List<ChapterItem> = emptyList()
    /**
     * -1 marks an id that was never set or restored.
     */
    var mangaId = -1L
    var mangaTitle = ""
    var fromDownloaded = false

    /**
     * While this is active, fetchChapters returns without starting a second request.
     */
    private var fetchChaptersSubscription: Subscription? = null
    private var downloadSubscription: Subscription? = null
    private var refreshSubscription: Subscription? = null
    private var statusSubscription: Subscription? = null

    /**
     * The service is created on first access through mangaApi, not when the presenter is built.
     */
    private val mangaService by lazy { Injekt.get<ApiClient>().createService(IManga::class.java) }

    var mangaInfo: MangaInfo?
        get() = manga
        set(value) { manga = value }

    val db get() = database

    val mangaApi get() = mangaService

    val user get() = preferences

    /**
     * The chapter the continue button opens.
     */
    val selectedItem get() = getLatestChapter()

    var removeHistorySubscription: Subscription? = null

    var chaptersSubscription: Subscription? = null

    /**
     * Delivers each download status to the view while it is attached.
     */
    fun <T> safeSubs(observable: Observable<T>, onNext: (SeriesChaptersController, T) -> Unit, onError: (SeriesChaptersController, Throwable) -> Unit) =
        restartableSubscribe(observable, onNext, onError)

    /**
     * A new binder is made on each access; setItems drops anything that is not a ChapterItem and
     * pushes the rest onto chaptersRelay, which starts the sort and the view update.
     */
    val itemsBinder get() = ChapterItemsBinder(this)

    class ChapterItemsBinder(private val presenter: ChapterListController) {
        fun setItems(items: List<*>) = presenter.chaptersRelay.call(items.filterIsInstance<ChapterItem>())
    }

    var addHistorySubscription: Subscription? = null

    /**
     * Fields are restored only when a bundle exists, using the same keys onSaveViewState writes;
     * the relay subscription is set up either way.
     */
    override fun onRestoreViewState(savedState: Bundle?) {
        super.onRestoreViewState(savedState)
        if(savedState != null) {
            mangaId = savedState.getLong("mangaId", -1L)
            fromDownloaded = savedState.getBoolean("fromDownloaded")
            mangaTitle = savedState.getString("mangaTitle") ?: ""
        }
        // Listen for chapter list changes
        restartableSubscribe(chaptersRelay
                .concatMap {
                    // Sorting runs on the io scheduler and results arrive on the main thread, in
                    // the order the relay emits them. The relay starts with an empty list, which
                    // gives an empty sorted list.
                    val observable = Observable.from(it).subscribeOn(Schedulers.io())
                    // The flag is negated, so a manga that is not ascending gets the descending
                    // comparator: source orders 0, 1, 2 come out as 2, 1, 0. A null manga throws
                    // here, and the error goes to ChaptersErrorLogger.
                    val sortFunction: (ChapterItem, ChapterItem) -> Int = when (!manga!!.isAscending) {
                        true -> { c1, c2 -> c2.sourceOrder.compareTo(c1.sourceOrder) }
                        false -> { c1, c2 -> c1.sourceOrder.compareTo(c2.sourceOrder) }
                    }
                    // toSortedList emits one list per input list, and concatMap keeps those lists
                    // in relay order.
                    observable.toSortedList(sortFunction)
                }
                .observeOn(AndroidSchedulers.mainThread())
                , NextChaptersRef()
                , ChaptersErrorLogger())
    }

    override fun onSaveViewState(outState: Bundle) {
        super.onSaveViewState(outState)

        outState.putLong("mangaId", mangaId)
        outState.putBoolean("fromDownloaded", fromDownloaded)
        outState.putString("mangaTitle", mangaTitle)
    }

    /**
     * Syncs the remote chapter list into the database; the synced list is not shown by this call,
     * because NoOpChaptersHandler ignores it.
     */
    fun fetchChapters() {
        if(!fetchChaptersSubscription.isNullOrDisposed()) return
        // defer delays the network call until subscription, and subscribeOn runs both it and the
        // sync work below on the io scheduler.
        fetchChaptersSubscription = subscribeTo(Observable.defer {
            // A missing response or data field becomes a null list, which the next step rejects.
            source.mangaService.getMangaChapter(manga!!.manga_id!!, "Yes").flatMap { Observable.just(it.response?.data) }

        }.subscribeOn(Schedulers.io()).map { newChapters ->
            val db = database
            val manga = this.manga!!
            // Null and empty results both throw, so the view gets showError instead of wiping the
            // stored chapters.
            if (newChapters.isNullOrEmpty()) {
                throw Exception("No chapters found")
            }
            val dbChapters = db.getChapters(manga).executeAsBlocking()
            // sourceOrder and manga_id are set after copyFrom, so they always hold the list index
            // and this manga's id.
            val sourceChapters = newChapters.mapIndexed { index, sChapter ->
                ChapterImpl().apply {
                    chapter_number = -1.0f
                    sChapter.url = "chapter/${sChapter.chapter_id}"
                    copyFrom(sChapter)
                    sourceOrder = index
                    manga_id = manga.manga_id

                }
            }
            var syncedChapters: List<ChapterInfo> = sourceChapters
            // Chapters from the source not in db.
            val toAdd = mutableListOf<ChapterInfo>()
            // Chapters whose metadata have changed.
            val toChange = mutableListOf<ChapterInfo>()
            for (sourceChapter in sourceChapters) {
                // The search is linear, so matching costs about source count times database count
                // comparisons.
                val dbChapter = dbChapters.find { it.chapter_id == sourceChapter.chapter_id}
                if (dbChapter == null) {
                    toAdd += sourceChapter
                } else {
                    // A changed database chapter is edited in place and queued for update; an
                    // unchanged one is left out of every write.
                    if (dbChapter.name != sourceChapter.name ||
                        dbChapter.date_upload != sourceChapter.date_upload ||
                        dbChapter.chapter_id != sourceChapter.chapter_id ||
                        dbChapter.chapter_number != sourceChapter.chapter_number ||
                        dbChapter.chapter_watched_history_by_user != sourceChapter.chapter_watched_history_by_user
                        ) {
                        // It could be more granular if needed, if not, update everything.
                        dbChapter.name = sourceChapter.name
                        dbChapter.date_upload = sourceChapter.date_upload
                        dbChapter.chapter_id = sourceChapter.chapter_id
                        dbChapter.chapter_number = sourceChapter.chapter_number
                        dbChapter.chapter_watched_history_by_user = sourceChapter.chapter_watched_history_by_user
                        toChange += dbChapter
                    }
                }
            }
            // Chapters from the db not in the source.
            val toDelete = dbChapters.filterNot { dbChapter ->
                sourceChapters.any { it.chapter_id == dbChapter.chapter_id}
            }

            // With nothing to add, change or delete, no transaction runs and an empty list is
            // returned.
            if (toAdd.isEmpty() && toDelete.isEmpty() && toChange.isEmpty()) {
                syncedChapters = emptyList()
            } else {
                val storIo = db.db
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached; otherwise every write below is rolled back.
                storIo.lowLevel().beginTransaction()
                try {
                    // Remember the numbers of read chapters that are deleted.
                    val toMarkAsRead = TreeSet<Float>()
                    if (!toDelete.isEmpty()) {
                        for (c in toDelete) {
                            if (c.read) {
                                toMarkAsRead.add(c.chapter_number)
                            }
                        }
                        db.db.delete().objects(toDelete).prepare().executeAsBlocking()
                    }

                    if (!toAdd.isEmpty()) {
                        // New chapters with the number of a deleted read chapter stay read.
                        for (i in toAdd.indices.reversed()) {
                            val chapter = toAdd[i]
                            if (toMarkAsRead.contains(chapter.chapter_number)) {
                                chapter.read = true
                            }
                        }
                        db.putChapters(toAdd).executeAsBlocking()
                    }

                    if (!toChange.isEmpty()) {
                        db.putChapters(toChange).executeAsBlocking()
                    }
                    // Fix order in source.
                    db.db.put()
                            .objects(syncedChapters)
                            .withPutResolver(ChapterSourceOrderPutResolver())
                            .prepare()
                            .executeAsBlocking()
                    // Set this manga as updated since chapters were changed
                    manga.last_fetch = Date().time
                    // The new last_fetch time is written inside the same transaction, so it is
                    // saved only if the chapter writes succeed.
                    db.db.put()
                            .`object`(manga)
                            .withPutResolver(MangaLastFetchPutResolver())
                            .prepare()
                            .executeAsBlocking()
                    // If any earlier write throws, this line is skipped, the changes roll back,
                    // and the exception reaches FetchChaptersErrorRef.
                    storIo.lowLevel().setTransactionSuccessful()
                } finally {
                    storIo.lowLevel().endTransaction()
                }
            }
            syncedChapters
        }.observeOn(AndroidSchedulers.mainThread())
                , NoOpChaptersHandler()
                , FetchChaptersErrorRef())
    }

    /**
     * Starts with an empty list and replays the latest list to each new subscriber, such as the
     * subscription made in onRestoreViewState.
     */
    val chaptersRelay: BehaviorRelay<List<ChapterItem>> by lazy {
        BehaviorRelay.create<List<ChapterItem>>(emptyList<ChapterItem>())
    }
    /**
     * Result handler for fetchChapters that drops the synced list.
     */
    class NoOpChaptersHandler : Function2<SeriesChaptersController, List<ChapterInfo>, Unit> {
        override fun invoke(chaptersController: SeriesChaptersController, chapters: List<ChapterInfo>) {}
    }

    /**
     * Shows fetch failures, including the no-chapters exception, through the view's showError.
     */
    class FetchChaptersErrorRef : Function2<SeriesChaptersController, Throwable, Unit> {
        override fun invoke(chaptersController: SeriesChaptersController, error: Throwable) {
            chaptersController.showError(error)
        }
    }

    class NextChaptersRef : Function2<SeriesChaptersController, List<ChapterItem>, Unit> {
        override fun invoke(chaptersController: SeriesChaptersController, next: List<ChapterItem>) {
            // An empty list is only logged; the adapter is still updated with it.
            if(chaptersController.fromDownloaded && next.isEmpty()) {
                Timber.w("why the chapters are empty when are getting from database")
            }

            // Does nothing while the view has no adapter.
            val adapter = chaptersController.adapter ?: return
            adapter.updateDataSet(next)

            // Selected chapters are found again by indexOf in the new items, so chapters no longer
            // in the list stay unselected.
            if (!chaptersController.selectedChapters.isEmpty()) {
                adapter.clearSelection()
                chaptersController.startSelection()
                for (c in chaptersController.selectedChapters) {
                    val position = adapter.items.indexOf(c)
                    if (position != -1 && !adapter.isSelected(position)) {
                        adapter.addSelection(position)
                    }
                }
                chaptersController.actionMode?.invalidate()
            }
            // Only update the continue button once the presenter holds chapters.
            if (!chaptersController.presenter.chapters.isEmpty()) {

                // This reads the presenter's chapters field, not the sorted list just passed in.
                val latestChapter = chaptersController.presenter.getLatestChapter()
                // Update continue button
                if (latestChapter.lastPageRead > 0){
                    chaptersController.binding.fab.text =  latestChapter.name
                }else{
                    chaptersController.binding.fab.text =  chaptersController.getString(com.cyvilix.client.R.string.read_now)
                }

                // Clears the error and loading state and shows the content once chapters exist.
                chaptersController.errorState = 0
                chaptersController.binding.errorView.visibility = View.GONE
                chaptersController.binding.progress.visibility = View.GONE
                chaptersController.binding.chaptersContent.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Logs failures from the sorted-chapters subscription without changing the view.
     */
    class ChaptersErrorLogger : Function2<SeriesChaptersController, Throwable, Unit> {
        override fun invoke(chaptersController: SeriesChaptersController, error: Throwable) {
            Timber.e(error)

        }
    }

    /**
     * The list is sorted by pagesLeft, highest first, and maxBy then takes the first item with the
     * highest lastPageRead, so ties go to more pages left. Example: A has lastPageRead 3 and
     * pagesLeft 10, B has 3 and 2, so A is returned. An empty list makes maxBy return null, and !!
     * throws.
     */
    fun getLatestChapter(): ChapterItem{
        var latestChapter: ChapterItem = chapters.sortedWith(Comparator{ chapter1: ChapterItem, chapter2: ChapterItem ->
            compareValues(chapter2.pagesLeft, chapter1.pagesLeft)
        }).maxBy { it.lastPageRead }!!
        return latestChapter
    }

}
