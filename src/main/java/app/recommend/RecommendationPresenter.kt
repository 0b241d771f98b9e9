/*
 * Loads recommendation lists page by page and shows them in the controller's adapter.
 * subscribePager builds a new pager, listens to its page relay and asks for page one;
 * requestNextPage builds a JSON query from the pager's request type and page, calls the
 * recommendation endpoint on the IO scheduler and maps the reply through RecommendsMapper with
 * that pager. Pages arriving on the relay are wrapped as RecommendItem off the main thread, then
 * applied to the adapter on the main thread. The pager is lateinit, so subscribePager must run, as
 * onCreate does, before any requestNextPage call.
 */
package app.recommend

import android.os.Bundle
import android.view.View
import app.adapter.ProgressItem
import app.api.ApiClient
import app.base.presenter.BasePresenter
import app.prefs.AppPreferences
import com.github.salomonbrys.kotson.jsonObject
import com.cyvilix.client.api.endpoint.IRecommendation
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class RecommendationPresenter(val listType: Int, val mangaId: Long, val recommendedMangaId: Long,
                                   val preferences: AppPreferences = Injekt.get()) : BasePresenter<RecommendsController>() {
    /**
     * Replaced on every subscribePager call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pager: MangaRecommendPager

    /**
     * Kept so the previous relay subscription can be taken out of the presenter's subscriptions
     * before a new one is stored.
     */
    private var resultsSubscription: Subscription? = null
    private var requestSubscription: Subscription? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        subscribePager()
    }

    /**
     * Returns without a request once the pager reports no next page.
     */
    fun requestNextPage() {
        if (!pager.hasNextPage) return
        requestSubscription?.let { subscriptions.remove(it) }
        // Deferred, so the page number and query are read when the observable is subscribed, not
        // when it is built.
        requestSubscription = Observable.defer {
            // Local copy keeps the query and mapper on one pager even if subscribePager swaps the
            // field meanwhile.
            val pager = pager
            val page = pager.page
            val api: ApiClient = Injekt.get()
            // Query parameters depend on the list type
            val query = when (pager.requestType) {
                // Type 1 pages by 30: page 3 gives offset (3 - 1) * 30 = 60, filtered to this
                // manga pair.
                1 -> jsonObject("_limit" to 30,
                        "_offset" to (page - 1) * 30,
                        "manga_id" to pager.mangaId,
                        "recommended_manga_id" to pager.recommendMangaId,
                        "list_type" to "recommendation_details")
                // Type 2 asks for a single record at offset 0, whatever the page number.
                2 -> jsonObject("_limit" to 1,
                        "_offset" to 0,
                        "manga_id" to pager.mangaId,
                        "recommended_manga_id" to pager.recommendMangaId,
                        "list_type" to "recommendation_details")
                else -> jsonObject("_limit" to 30,
                        "_offset" to (page - 1) * 30,
                        "list_type" to "all")
            }
            // Results are ignored by the success callback of subscribeFirst; failures go to
            // RecommendsController.showError.
            api.createService(IRecommendation::class.java).getRecommendations(query.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(RecommendsMapper(pager))
        }
                .subscribeFirst({ _, _ -> }, RecommendsController::showError)

    }

    /**
     * Starts a fresh list: new pager, new relay subscription, then the first request.
     */
    fun subscribePager() {
        pager = MangaRecommendPager(listType, mangaId, recommendedMangaId)
        resultsSubscription?.let { subscriptions.remove(it) }
        // The relay subscription is replayed to the view, so a view attached later still receives
        // the latest page.
        resultsSubscription = pager.pageRelay.asObservable()
                .observeOn(Schedulers.io())
                .map { (page, mangas) -> page to mangas.map { RecommendItem(it) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeReplay({ view, (page, mangas) ->
                    view.errorState = 0
                    // With no adapter the page is dropped, though errorState has already been
                    // reset.
                    val adapter = view.adapter
                    if (adapter != null) {
                        view.binding.loadingView.visibility = View.GONE
                        view.binding.progress.visibility = View.GONE
                        view.binding.swipeRefresh.isRefreshing = false
                        // Page 1 means a fresh list: old items are cleared and a new progress item
                        // is installed with an endless target count of 0.
                        if (page == 1) {
                            adapter.clear()
                            view.progressItem = ProgressItem()
                            view.adapter?.setEndlessTargetCount(0)
                            // progressItem was assigned just above, so the !! reads that new item.
                            view.adapter?.setEndlessScrollListener(view, view.progressItem!!)
                        }
                        // Appends this page's items and ends the load-more state.
                        adapter.onLoadMoreComplete(mangas)
                        view.adapter?.let {
                            // The empty message reflects the adapter's total item count after the
                            // append.
                            if (it.itemCount > 0) {
                                view.binding.emptyMessage.visibility = View.GONE
                            } else {
                                view.binding.emptyMessage.visibility = View.VISIBLE
                            }
                        }
                    }
                }, { _, error ->
                    Timber.e(error)
                })

        // Request first page
        requestNextPage()
    }
}
