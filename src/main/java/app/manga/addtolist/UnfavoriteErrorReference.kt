/*
 * Handles a failed unfavourite request. It clears the pending flag, rebuilds the options menu to
 * match, logs the error, and shows a request-error toast when an activity is attached.
 */
package app.manga.addtolist

import app.util.toast
import timber.log.Timber
import com.cyvilix.client.R

object UnfavoriteErrorReference : Function2<SeriesInfoController, Throwable, Unit> {
    override fun invoke(controller: SeriesInfoController, error: Throwable) {
        controller.favouritePending = false
        controller.activity?.invalidateOptionsMenu()
        Timber.e(error, "حدث خطأ عند ازالة المانجا من المفضلة")
        controller.activity?.let { activity ->
            activity.toast(R.string.text_request_error)
        }
    }
}
