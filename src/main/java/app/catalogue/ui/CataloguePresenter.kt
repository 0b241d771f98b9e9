/*
 * Runs the paged loading of one manga list for CatalogueController. reloadPager builds a
 * MangaPageLoader from the request and subscribes to its results, mapping each page into
 * CatalogueMangaItem rows on an IO thread and delivering them to the view on the main thread. It
 * then asks for the first page. requestNextPage only triggers a fetch, because pages come back
 * through the results stream. When publishRequest is null nothing is loaded and the pager stays
 * unset.
 */
package app.catalogue.ui

import android.os.Bundle
import app.base.presenter.BasePresenter
import app.prefs.AppPreferences
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import timber.log.Timber

open class CataloguePresenter(
    open val publishRequest: MangaListRequest?,
    val prefs: AppPreferences = Injekt.get()
) : BasePresenter<CatalogueController>() {

    /**
     * This is assigned only in reloadPager with a non-null request. Calling requestNextPage before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var pager: Pager
    /**
     * This is kept so a reload can drop the previous pager's result stream before subscribing to
     * the new one.
     */
    protected var pagerSubscription: Subscription? = null

    /**
     * Subscription for one request from the pager.
     */
    private var loadMoreSubscription: Subscription? = null

    var isListMode: Boolean = false

    /**
     * Follows the list mode preference and loads the first page.
     *
     * @param bundle the saved state.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        subscriptions.add(
            prefs.catalogueAsList().asObservable().subscribe { isListMode = it }
        )
        reloadPager()
    }


    /**
     * Requests the next page for the current catalogue.
     */
    fun requestNextPage() {
        // When the last page has been reached, the call does nothing.
        if (!pager.hasNextPage) return

        // The previous request is dropped first, so only the latest page request stays tracked.
        loadMoreSubscription?.let { subscriptions.remove(it) }
        // defer delays pager.requestNext until subscription. The success callback is empty because
        // pages arrive through pager.results(); errors go to the view's showError.
        loadMoreSubscription = Observable.defer { pager.requestNext() }.subscribeFirst(
            { _, _ -> },
            CatalogueController::showError
        )
    }

    open fun reloadPager() {
        val request = publishRequest
        if (request != null) {
            pager = MangaPageLoader(request)
            val listModePref = prefs.catalogueAsList()
            pagerSubscription?.let { subscriptions.remove(it) }
            // Each emission is a page number paired with its mangas. The same listModePref is
            // shared by every item, so one setting change affects all of them.
            pagerSubscription = pager.results()
                .observeOn(Schedulers.io())
                .map { (page, mangas) ->
                    page to mangas.map { sManga ->
                        CatalogueMangaItem(sManga, listModePref)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeReplay({ view, (page, data) ->
                    view.onNextMangas(page, data)
                }, { _, error: Throwable ->
                   Timber.e(error)
                }
                )
            // Request first page.
            requestNextPage()
        }
    }

    /**
     * This is an empty hook for subclasses; nothing in this class calls it.
     */
    open fun onMangasReceived(mangas: List<CatalogueMangaItem>) {

    }


}
