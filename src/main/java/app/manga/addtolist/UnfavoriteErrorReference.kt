package app.manga.addtolist

import com.cyvilix.client.R

object UnfavoriteErrorReference : Function2<SeriesInfoController, Throwable, Unit> {
    override fun invoke(controller: SeriesInfoController, error: Throwable) {
        // Clears the pending flag and rebuilds the options menu after the failed request.
        controller.favouritePending = false
        controller.activity?.invalidateOptionsMenu()
        j0.a.a.a(error, "حدث خطأ عند ازالة المانجا من المفضلة")
        controller.activity?.let { activity ->
            v.a0.z_2.a(activity, R.string.text_request_error, 0, 2)
        }
    }
}
