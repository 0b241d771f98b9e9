/*
 * Catalogue presenter for a user's list. It pages results from PublishPageLoader into the view and
 * removes received mangas from the list named by the request's listType. Paging and removal each
 * keep one subscription, which is replaced on every call. Pager output is mapped on io and
 * delivered on the main thread. A null request makes both paths do nothing.
 */
package app.publish

import app.catalogue.ui.CatalogueMangaItem
import app.catalogue.ui.CataloguePresenter
import app.catalogue.ui.MangaListRequest
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyListPresenter(val args: MangaListRequest?) : CataloguePresenter(args) {
    /**
     * The constructor's request also serves as the publish request, so it may be null.
     */
    override val publishRequest get() = args

    var subscription: Subscription? = null
    /**
     * Built on first access by MangaApiInitializer and reused after that.
     */
    val mangaApi by lazy(MangaApiInitializer)

    override fun reloadPager() {
        args?.let {
            pager = PublishPageLoader(it)
            val catalogueAsList = prefs.catalogueAsList()
            // The previous pager subscription goes to subscriptions.remove before the new one replaces
            // it.
            pagerSubscription?.let { subscriptions.remove(it) }
            // ErrorLogger only logs paging errors, so the view never gets an error callback for
            // paging.
            pagerSubscription = subscribeResults(
                    pager.results()
                            .observeOn(Schedulers.io())
                            .map(MangaItemsMapper(catalogueAsList))
                            .observeOn(AndroidSchedulers.mainThread()),
                    ShowMangasAction, ErrorLogger)
            // The first page is requested only after the new subscription is in place.
            requestNextPage()
        }
    }

    override fun onMangasReceived(mangas: List<CatalogueMangaItem>) {
        args?.let {
            // Any earlier removal subscription goes to subscriptions.remove before a new one is stored.
            subscription?.let { subscriptions.remove(it) }

            // The ids are joined with commas; for example, ids 3, 7 and 12 become "3,7,12".
            val mangaIds = mangas.map { it.manga_id }.joinToString(",")
            // remove the selected mangas from the list they are shown in
            when (it.listType) {
                "plan_to_watch" -> {
                    // Each branch sends the ids on io and handles the result on the main thread.
                    // On success it restores the view; on error it calls the list's own handler.
                    this.subscription =
                            subscribeTo(mangaApi.removeFromPlanToWatch(mangaIds)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                                    MangaRemoveAction.planToWatch, PlanToWatchErrorHandler)
                }
                "favorites_with_user" -> {
                    this.subscription =
                            subscribeTo(mangaApi.removeFromFavourites(mangaIds)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                                    MangaRemoveAction.favorites, FavoritesErrorHandler)
                }
                "watching" -> {
                    this.subscription =
                            subscribeTo(mangaApi.removeFromWatching(mangaIds)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                                    MangaRemoveAction.watching, WatchingErrorHandler)
                }
                "watched" -> {
                    this.subscription =
                            subscribeTo(mangaApi.removeFromWatched(mangaIds)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                                    MangaRemoveAction.watched, WatchedErrorHandler)
                }
                "dropped" -> {
                    // A listType outside these five starts no request and leaves subscription at
                    // its earlier, already removed value.
                    this.subscription =
                            subscribeTo(mangaApi.removeFromDropped(mangaIds)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                                    MangaRemoveAction.dropped, DroppedErrorHandler)
                }
            }
        }
    }
}
