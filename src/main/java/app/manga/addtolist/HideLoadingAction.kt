/*
 * Hides the controller's loading indicator and ignores the response body it is given.
 */
package app.manga.addtolist

import okhttp3.ResponseBody

object HideLoadingAction: Function2<SeriesInfoController, ResponseBody, Unit> {
    override fun invoke(controller: SeriesInfoController, body: ResponseBody) {
        controller.showLoading(false)
    }
}
