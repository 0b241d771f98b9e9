/*
 * Ignores the response body and only asks the view to show manage content.
 */
package app.manga.addtolist

import okhttp3.ResponseBody

object ViewRefreshCallback : (SeriesInfoController, ResponseBody) -> Unit {
    override fun invoke(view: SeriesInfoController, response: ResponseBody) {
        view.showManageContent()
    }
}
