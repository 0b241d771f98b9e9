package app.publish

import app.catalogue.ui.CatalogueMangaItem
import app.catalogue.ui.CataloguePresenter
import app.catalogue.ui.MangaListRequest
import i0.x_2

class MyListPresenter(val args: MangaListRequest?) : CataloguePresenter(args) {
    override fun getPublishRequest() = args

    var subscription: x_2? = null
    val mangaApi by lazy(MangaApiInitializer)

    /**
     * With null args nothing is reloaded and no page is requested.
     */
    override fun reloadPager() {
        args?.let {
            pager = PublishPageLoader(it)
            val preferenceService = prefs.itemPreference()
            // The previous pager subscription goes to subscriptions.b before the new one replaces
            // it.
            pagerSubscription?.let { subscriptions.b(it) }
            pagerSubscription = subscribeResults(
                    pager.results()
                            .a(i0.f0.a.c())
                            .d(MangaItemsMapper(preferenceService)),
                    ShowMangasAction, ErrorLogger)
            // Requested only after the results subscription is stored.
            requestNextPage()
        }
    }

    override fun onMangasReceived(mangas: List<CatalogueMangaItem>) {
        args?.let {
            // Any earlier removal subscription goes to subscriptions.b before a new one is stored.
            subscription?.let { subscriptions.b(it) }

            // Example: ids 3, 7 and 12 are sent as "3,7,12" in one request.
            val mangaIds = mangas.map { it.manga_id }.joinToString(",")
            // remove the selected mangas from the list they are shown in
            when (it.listType) {
                "plan_to_watch" -> {
                    // Each list type pairs its own endpoint with its own error handler.
                    this.subscription =
                            subscribe(mangaApi.removeFromPlanToWatch(mangaIds)
                                    .b(i0.f0.a.c()),
                                    MangaRemoveAction.planToWatch, PlanToWatchErrorHandler)
                }
                "favorites_with_user" -> {
                    this.subscription =
                            subscribe(mangaApi.removeFromFavourites(mangaIds)
                                    .b(i0.f0.a.c()),
                                    MangaRemoveAction.favorites, FavoritesErrorHandler)
                }
                "watching" -> {
                    this.subscription =
                            subscribe(mangaApi.removeFromWatching(mangaIds)
                                    .b(i0.f0.a.c()),
                                    MangaRemoveAction.watching, WatchingErrorHandler)
                }
                "watched" -> {
                    this.subscription =
                            subscribe(mangaApi.removeFromWatched(mangaIds)
                                    .b(i0.f0.a.c()),
                                    MangaRemoveAction.watched, WatchedErrorHandler)
                }
                "dropped" -> {
                    this.subscription =
                            subscribe(mangaApi.removeFromDropped(mangaIds)
                                    .b(i0.f0.a.c()),
                                    MangaRemoveAction.dropped, DroppedErrorHandler)
                }
            }
        }
    }
}
