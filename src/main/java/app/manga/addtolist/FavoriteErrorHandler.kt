/*
 * Handles a failed add-to-favourites request by clearing the view's pending flag, rebuilding the
 * activity's options menu, logging the error and showing a request-error toast.
 */
package app.manga.addtolist

import timber.log.Timber
import app.util.toast
import com.cyvilix.client.R

object FavoriteErrorHandler : (SeriesInfoController, Throwable) -> Unit {

    override fun invoke(view: SeriesInfoController, error: Throwable) {
        view.favouritePending = false
        view.activity?.invalidateOptionsMenu()
        Timber.e(error, "حدث خطأ عند اضافة الماتجا للمفضلة")
        view.activity?.toast(R.string.text_request_error)
    }
}
