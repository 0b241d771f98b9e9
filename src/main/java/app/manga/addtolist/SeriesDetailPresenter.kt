/*
 * Drives the series detail screen. fetchManga loads a manga from the page source, merges it into a
 * fresh record, stores it in the local database, and hands it through showManga to MangaViewBinder
 * for the bound SeriesInfoController. The loading and database work run on an IO thread and the
 * results arrive on the main thread, where only one binder subscription is kept at a time.
 * List-status changes go through addToStatus and removeFromStatus, each keeping one request
 * subscription, while the tracker search and the Kunaiu actions run as coroutines. mangaId and
 * fromDownloaded must be set, or restored by restoreState, before fetchManga runs; presenterScope
 * is cancelled in onDestroy.
 */
package app.manga.addtolist

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.database.MangaDatabase
import app.history.model.MangaImpl
import app.history.model.MangaInfo
import app.logging.AnalyticsLogger
import app.logging.result.ResultData
import app.logging.result.ResultEvent
import app.manga.source.PageSource
import app.base.presenter.BasePresenter
import app.logging.result.ResultState
import app.prefs.AppPreferences
import app.track.kunaiu.Kunaiu
import com.cyvilix.client.data.track.kunaiu.searchManga
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.util.isActive
import com.cyvilix.client.api.endpoint.IManga
import com.cyvilix.client.data.track.kunaiu.KunaiuApi
import com.cyvilix.client.model.MangaDetailsResult
import com.cyvilix.client.model.MangaWatchList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class SeriesDetailPresenter : BasePresenter<SeriesInfoController>() {

    /**
     * -1 means no manga has been chosen; fetchManga sends whatever value is here to the server as
     * it is.
     */
    var mangaId: Long = -1
    /**
     * When true, MangaViewBinder hides the related and recommendation sections.
     */
    var fromDownloaded = false

    // Initialization

    private val mangaSource = Injekt.get<PageSource>()
    val mangaRepository = Injekt.get<MangaDatabase>()
    val analytics = Injekt.get<AnalyticsLogger>()
    /**
     * The preferences are looked up only on first use; the binder reads lazyStore.value to decide
     * whether to show the management list.
     */
    val lazyStore = lazy { Injekt.get<AppPreferences>() }

    /**
     * Holds the merged record from the last successful fetch; it is set on the main thread just
     * before the record is bound.
     */
    var mangaRecord: MangaInfo? = null
    /**
     * kunaiuMangaDetail and mangaDetails both read and write this value, and setKunaiuV2Tracker
     * checks it after loading details.
     */
    var detailsResult: MangaDetailsResult? = null

    private var mangaDbSubscription: Subscription? = null
    var detailsLoaded: Boolean = false

    /**
     * Each stream has a mutable holder plus a read-only LiveData view over the same object, so
     * observers cannot post values themselves.
     */
    val watchListData = MutableLiveData<ResultEvent<ResultData<MangaWatchList>>>()
    val watchList: LiveData<ResultEvent<ResultData<MangaWatchList>>> get() = watchListData

    val actionResults = MutableLiveData<ResultEvent<ResultData<Unit>>>()
    val actionResultsView: LiveData<ResultEvent<ResultData<Unit>>> get() = actionResults

    private val removeResults = MutableLiveData<ResultEvent<ResultData<Unit>>>()
    val removeResultsView: LiveData<ResultEvent<ResultData<Unit>>> get() = removeResults

    val ratingResults = MutableLiveData<ResultEvent<ResultData<Unit>>>()
    val ratingResultsView: LiveData<ResultEvent<ResultData<Unit>>> get() = ratingResults

    val mangaApi by lazy { IManga.create() }
    private val kunaiuApi by lazy {
        Injekt.get<Kunaiu>().service
    }

    override fun saveState(state: Bundle) {
        super.saveState(state)
        // The keys are the property names taken from the property references, so saving and
        // restoring always use the same key.
        state.putLong(::mangaId.name, mangaId)
        state.putBoolean(::fromDownloaded.name, fromDownloaded)
    }

    override fun restoreState(savedState: Bundle?) {
        super.restoreState(savedState)
        if (savedState != null) {
            // A missing key restores -1, which means no manga. With a null bundle both fields keep
            // their current values.
            mangaId = savedState.getLong(::mangaId.name, -1)
            fromDownloaded = savedState.getBoolean(::fromDownloaded.name)
        }
    }

    /**
     * Each action keeps its own subscription so that starting it again can cancel or skip the
     * earlier run of the same action.
     */
    private var fetchSubscription: Subscription? = null
    private var trackSubscription: Subscription? = null
    private var changeSubscription: Subscription? = null
    private var addStatusSubscription: Subscription? = null
    private var removeStatusSubscription: Subscription? = null
    var ratingSubscription: Subscription? = null

    private var searchJob: Job? = null
    private var loadJob: Job? = null
    private var retryJob: Job? = null
    var syncJob: Job? = null
    private var refreshJob: Job? = null

    fun fetchManga() {
        // A second call while a fetch is still running does nothing, so the same manga is never
        // fetched twice at once.
        if (fetchSubscription.isActive) {
            return
        }

        // defer builds the request only when subscribed. A null response throws inside the stream,
        // so it reaches FetchMangaErrorHandler instead of crashing. map runs before observeOn, so
        // the blocking database calls happen on the IO thread.
        val fetchSource = Observable
            .defer { mangaSource.mangaService.getMangaInfo(mangaId, "No")
                .flatMap { Observable.just(it.response!!) }
            }
            .map { manga ->
                var mangaDb = mangaRepository.getMangaById(manga.manga_id!!).executeAsBlocking()
                // The merge starts from a new MangaImpl, so each "?: this.x" falls back to
                // MangaImpl's defaults, not to the stored row. title, manga_genres, manga_status,
                // status, kun_manga_id and url are copied even when null.
                val mergedManga = MangaImpl().apply {
                    this.manga_published = manga.manga_published ?: this.manga_published
                    this.manga_featured = manga.manga_featured ?: this.manga_featured
                    this.manga_age_rating = manga.manga_age_rating ?: this.manga_age_rating
                    this.manga_release_date = manga.manga_release_date ?: this.manga_release_date
                    this.manga_description = manga.manga_description ?: this.manga_description
                    this.manga_cover_image = manga.manga_cover_image ?: this.manga_cover_image
                    this.manga_genre_ids = manga.manga_genre_ids ?: this.manga_genre_ids
                    this.manga_theater_id = manga.manga_theater_id ?: this.manga_theater_id
                    this.manga_folder_name = manga.manga_folder_name ?: this.manga_folder_name
                    this.manga_rating_by_user = manga.manga_rating_by_user ?: this.manga_rating_by_user
                    this.manga_rated_by_user = manga.manga_rated_by_user ?: this.manga_rated_by_user
                    this.manga_favorite_by_user = manga.manga_favorite_by_user ?: this.manga_favorite_by_user
                    this.manga_plan_to_watch_by_user = manga.manga_plan_to_watch_by_user ?: this.manga_plan_to_watch_by_user
                    this.manga_watched_by_user = manga.manga_watched_by_user ?: this.manga_watched_by_user
                    this.manga_watching_by_user = manga.manga_watching_by_user ?: this.manga_watching_by_user
                    this.manga_dropped_by_user = manga.manga_dropped_by_user ?: this.manga_dropped_by_user
                    this.related_manga = manga.related_manga ?: this.related_manga
                    this.manga_id = manga.manga_id ?: this.manga_id
                    this.manga_rating = manga.manga_rating ?: this.manga_rating
                    this.manga_rating_user_count = manga.manga_rating_user_count ?: this.manga_rating_user_count
                    this.manga_updated_at = manga.manga_updated_at ?: this.manga_updated_at
                    this.manga_rank = manga.manga_rank ?: this.manga_rank
                    this.latest_chapter_id = manga.latest_chapter_id ?: this.latest_chapter_id
                    this.latest_chapter_name = manga.latest_chapter_name ?: this.latest_chapter_name
                    this.related_recommendations = manga.related_recommendations ?: this.related_recommendations
                    this.manga_theater = manga.manga_theater ?: this.manga_theater
                    this.allow_comment = manga.allow_comment ?: this.allow_comment
                    this.title = manga.title
                    this.manga_genres = manga.manga_genres
                    this.manga_status = manga.manga_status
                    this.author = manga.author ?: this.author
                    this.artist = manga.artist ?: this.artist
                    this.description = manga.description ?: this.description
                    this.genre = manga.genre ?: this.genre
                    this.thumbnail_url = manga.thumbnail_url ?: this.thumbnail_url
                    this.status = manga.status
                    this.kun_manga_id = manga.kun_manga_id
                    this.initialized = this.initialized || manga.initialized
                    this.url = manga.url
                    this.initialized = true
                }
                // With no stored row, the merged record is written as is.
                if (mangaDb == null)  {
                    mangaRepository.insertManga(mergedManga).executeAsBlocking()
                } else {
                    // Only these fields are compared; a change in any other field alone, such as
                    // manga_rank, leaves the stored row untouched. For example, a new
                    // thumbnail_url alone makes this true and the row is rewritten.
                    val shouldQueueUpdate = mangaDb.thumbnail_url != mergedManga.thumbnail_url ||
                            mangaDb.manga_rating != mergedManga.manga_rating ||
                            mangaDb.manga_rated_by_user != mergedManga.manga_rated_by_user ||
                            mangaDb.manga_rating_by_user != mergedManga.manga_rating_by_user ||
                            mangaDb.manga_rating_user_count != mergedManga.manga_rating_user_count ||
                            mangaDb.manga_theater != mergedManga.manga_theater ||
                            mangaDb.title != mergedManga.title ||
                            mangaDb.manga_status != mergedManga.manga_status ||
                            mangaDb.manga_genres != mergedManga.manga_genres ||
                            mangaDb.manga_dropped_by_user != mergedManga.manga_dropped_by_user ||
                            mangaDb.manga_watched_by_user != mergedManga.manga_watched_by_user ||
                            mangaDb.manga_favorite_by_user != mergedManga.manga_favorite_by_user ||
                            mangaDb.manga_plan_to_watch_by_user != mergedManga.manga_plan_to_watch_by_user ||
                            mangaDb.manga_watching_by_user != mergedManga.manga_watching_by_user ||
                            mangaDb.manga_description != mergedManga.manga_description ||
                            mangaDb.manga_release_date != mergedManga.manga_release_date ||
                            mangaDb.allow_comment != mergedManga.allow_comment ||
                            mangaDb.kun_manga_id != mergedManga.kun_manga_id
                    if (shouldQueueUpdate) {
                        // The first six fields are copied from the merged record; the rest are
                        // copied straight from the server response.
                        mangaDb.thumbnail_url = mergedManga.thumbnail_url
                        mangaDb.title = mergedManga.title
                        mangaDb.manga_rating = mergedManga.manga_rating
                        mangaDb.manga_rated_by_user = mergedManga.manga_rated_by_user
                        mangaDb.manga_rating_by_user = mergedManga.manga_rating_by_user
                        mangaDb.manga_rating_user_count = mergedManga.manga_rating_user_count
                        mangaDb.manga_theater = manga.manga_theater
                        mangaDb.manga_status = manga.manga_status
                        mangaDb.manga_genres = manga.manga_genres
                        mangaDb.manga_dropped_by_user = manga.manga_dropped_by_user
                        mangaDb.manga_watched_by_user = manga.manga_watched_by_user
                        mangaDb.manga_favorite_by_user = manga.manga_favorite_by_user
                        mangaDb.manga_plan_to_watch_by_user = manga.manga_plan_to_watch_by_user
                        mangaDb.manga_watching_by_user = manga.manga_watching_by_user
                        mangaDb.manga_description = manga.manga_description
                        mangaDb.manga_release_date = manga.manga_release_date
                        mangaDb.allow_comment = manga.allow_comment
                        mangaDb.kun_manga_id = manga.kun_manga_id
                        mangaRepository.insertManga(mangaDb).executeAsBlocking()
                    }
                }
                // The merged record, not the stored row, is what reaches doOnNext and the screen.
                mergedManga
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { manga ->
                mangaRecord = manga
                showManga(manga)
            }

        // Results are handled in doOnNext, so the success callback does nothing. Errors, including
        // a failed database call, go to the controller.
        fetchSubscription = subscribeView(fetchSource, NoOpMangaAction, FetchMangaErrorHandler)
    }

    fun showManga(mangaDb: MangaInfo) {
        // The previous binder subscription is removed first, so only the latest record is bound.
        mangaDbSubscription?.let { remove(it) }
        mangaDbSubscription = subscribeView(Observable.just(mangaDb), MangaViewBinder)
    }

    /**
     * status uses the chip codes 0 to 3. Any other value sends no request, although the previous
     * add subscription has already been removed. On success the controller's management content is
     * shown again; on failure onErrorManagementMyList is called.
     */
    fun addToStatus(manga: MangaInfo, status: Int) {
        addStatusSubscription?.let { remove(it) }
        if (status == 0) {
            addStatusSubscription = subscribeView(
                mangaApi.addToPlanToWatch(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 1) {
            addStatusSubscription = subscribeView(
                mangaApi.addToWatched(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 2) {
            addStatusSubscription = subscribeView(
                mangaApi.addToWatching(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 3) {
            addStatusSubscription = subscribeView(
                mangaApi.addToDropped(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        }
    }

    /**
     * Mirrors addToStatus with the remove endpoints and its own subscription, so an add and a
     * remove can be in progress together.
     */
    fun removeFromStatus(manga: MangaInfo, status: Int) {
        removeStatusSubscription?.let { remove(it) }
        if (status == 0) {
            removeStatusSubscription = subscribeView(
                mangaApi.removeFromPlanToWatch(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 1) {
            removeStatusSubscription = subscribeView(
                mangaApi.removeFromWatched(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 2) {
            removeStatusSubscription = subscribeView(
                mangaApi.removeFromWatching(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        } else if (status == 3) {
            removeStatusSubscription = subscribeView(
                mangaApi.removeFromDropped(manga.manga_id.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { view, _ -> view.showManageContent() }, SeriesInfoController::onErrorManagementMyList)
        }
    }

    fun searchManga(
        query: String,
        service: KunaiuApi = Injekt.get<Kunaiu>().service
    ) {
        // The previous search is cancelled, so only the latest query can update the track card.
        // The job runs in GlobalScope on the main thread, so onDestroy's cancel of presenterScope
        // does not stop it.
        searchJob?.cancel()
        searchJob = GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
            try {
                val response = service.searchManga(query)
                if (response.success) {
                    // The best matches come first: similarities 0.4 and 0.9 are shown as 0.9, then
                    // 0.4. An unsuccessful response shows nothing, and view is null once the
                    // controller has detached.
                    val results = response.results.sortedByDescending { it.similarity }
                    view?.showTrackCard(results)
                }
            } catch (e: CancellationException) {
                // rethrow cancellation to cancel parent jobs
                throw e
            } catch (e: Exception) {
                // a failed search leaves the track card as it is
            }
        }
    }

    // Members the screen and its helpers read under these names.

    val preferences get() = lazyStore
    /**
     * These members are aliases and extra state that SeriesInfoController and the Kunaiu action
     * classes use under their own names.
     */
    var removeFavouriteSubscription: Subscription? = null
    var addFavouriteSubscription: Subscription? = null

    /** The coroutines of the Kunaiu parts, cancelled with the presenter. */
    val presenterScope: CoroutineScope = MainScope()
    /**
     * This is null while no controller is attached.
     */
    val controller: SeriesInfoController? get() = view
    val scope get() = presenterScope
    var trackJob: Job? = null
    var watchListJob: Job? = null
    var removeWatchListJob: Job? = null

    /** Opens the add-to-list sheet once the linked manga's tracker details are in. */
    val addToListEvent = MutableLiveData<ResultEvent<ResultState<Unit>>>()
    /**
     * Carries a single success event once setKunaiuV2Tracker has loaded details.
     */
    val addToListState: LiveData<ResultEvent<ResultState<Unit>>> get() = addToListEvent
    /** The tracker details load, the unlink, and the link. */
    val detailsState get() = ratingResultsView
    /**
     * These reuse the rating and action streams, so the tracker details load shares ratingResults
     * and unlinking shares actionResults.
     */
    val untrackState get() = actionResultsView
    val resultEvents = MutableLiveData<ResultEvent<ResultData<Unit>>>()
    val trackState: LiveData<ResultEvent<ResultData<Unit>>> get() = resultEvents

    /**
     * This is another name for detailsResult, not a separate store.
     */
    var kunaiuMangaDetail: MangaDetailsResult?
        get() = detailsResult
        set(value) { detailsResult = value }
    val mangaDetails get() = detailsResult

    @JvmName("kunaiuService")
    fun getKunaiuApi() = kunaiuApi

    /**
     * Runs FetchMangaDetails with presenterScope as its receiver and then checks detailsResult.
     * The event fires only when details are present, and it uses setValue, so it must be called on
     * the main thread.
     */
    suspend fun setKunaiuV2Tracker(kunMangaId: Long) {
        with(FetchMangaDetails(this, kunMangaId)) { presenterScope.invoke() }
        if (detailsResult != null) addToListEvent.value = ResultEvent(ResultState.Success(Unit))
    }

    /**
     * Builds an AddToListAction for these values and runs it in presenterScope;
     * removeFromWatchList does the same with RemoveFromListAction.
     */
    suspend fun updateWatchList(mangaId: Long, listId: Int, chapters: Int, volumes: Int) =
        with(AddToListAction(this, mangaId, listId, chapters, volumes)) { presenterScope.invoke() }

    suspend fun removeFromWatchList(mangaId: Long) =
        with(RemoveFromListAction(this, mangaId)) { presenterScope.invoke() }

    /**
     * subscribeView and subscribeWithView are identical; both forward to subscribeFirst with the
     * same callbacks.
     */
    fun <T> subscribeView(observable: Observable<T>, onNext: (SeriesInfoController, T) -> Unit, onError: ((SeriesInfoController, Throwable) -> Unit)? = null) =
        subscribeFirst(observable, onNext, onError)

    fun <T> subscribeWithView(observable: Observable<T>, onNext: (SeriesInfoController, T) -> Unit, onError: ((SeriesInfoController, Throwable) -> Unit)? = null) =
        subscribeFirst(observable, onNext, onError)

    override fun onDestroy() {
        // The Kunaiu coroutines are cancelled before the base presenter is torn down.
        presenterScope.cancel()
        super.onDestroy()
    }
}

/** LiveData set from any thread, under the names the Kunaiu actions use. */
fun <T> MutableLiveData<T>.post(value: T) = postValue(value)
/**
 * Both post and onNext use postValue, so they may be called from any thread. The value reaches
 * observers later on the main thread, and when several values are posted before that, only the
 * last one is delivered.
 */
fun <T> MutableLiveData<T>.onNext(value: T) = postValue(value)
