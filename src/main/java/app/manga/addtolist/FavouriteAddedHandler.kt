/*
 * On a successful favourite request, ignores the response body and marks the series as favourite
 * in the view.
 */
package app.manga.addtolist

import okhttp3.ResponseBody

object FavouriteAddedHandler : (SeriesInfoController, ResponseBody) -> Unit {
    override fun invoke(view: SeriesInfoController, body: ResponseBody) {
        view.setFavourite(true)
    }
}
