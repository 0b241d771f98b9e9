package app.recommend

/**
 * Adapter that holds the recommendation items.
 *
 * @param recommendsController The controller containing this adapter.
 * @constructor creates a new recommendation list adapter.
 */
class RecommendationAdapter(recommendsController: RecommendsController) :
        eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<*>>(null, recommendsController, false) {

    /**
     * Both listeners are the same controller, so RecommendsController must implement both
     * interfaces and receives every click.
     */
    val recommendationListener: OnRecommendationClickListener = recommendsController
    val mangaListener: OnMangaClickListener = recommendsController

    /**
     * Listener called when a recommendation is clicked.
     */
    fun interface OnRecommendationClickListener {
        /**
         * Called when a recommendation is clicked.
         *
         * @param recommendItem The recommendation item clicked.
         */
        fun onRecommendationClick(recommendItem: RecommendItem)
    }

    /**
     * Listener called when a manga is clicked.
     */
    fun interface OnMangaClickListener {
        /**
         * Called when a manga is clicked.
         *
         * @param manga_id The id of the manga clicked.
         * @param manga_title The name of the manga clicked.
         */
        fun onMangaClick(manga_id: Long, manga_title :String)
    }

}
