/*
 * Runs a Kunaiu search for the query and shows the outcome in the controller's tracking dialog.
 * Results fill the dialog's list, an empty result shows a no-results message, and an error shows
 * its message. The search runs in the calling context, while all view changes happen inside
 * withMain blocks. Each branch stops quietly if the presenter no longer has a controller.
 */
package app.manga.addtolist

import androidx.core.view.isVisible
import app.async.withMain
import com.cyvilix.client.R
import com.cyvilix.client.data.track.kunaiu.KunaiuApi
import com.cyvilix.client.model.MangaPagingItem
import timber.log.Timber

class SearchTrackCoroutine(
    private val presenterRef: SeriesDetailPresenter,
    private val api: KunaiuApi,
    private val query: String
) {
    suspend fun run() {
        try {
            // Requests page 1 with the fixed "filter" argument. The result list sits two data
            // levels deep in the response.
            val results = api.search(query, 1, "filter").data.data
            withMain {
                // The controller may be gone by the time results arrive; in that case the results
                // are dropped.
                val controller = presenterRef.controller ?: return@withMain
                results.let {
                    controller.trackingDialog?.binding?.apply {
                        progress.isVisible = false

                        val hasResults = it.isNotEmpty()
                        controller.trackingDialog?.let { trackingDialog ->
                            if (trackingDialog.adapter?.items != it) {
                                // Items are replaced and fully refreshed only when the new list
                                // differs, so a repeat search with equal results causes no redraw.
                                trackingDialog.adapter?.items = it
                                trackingDialog.adapter?.notifyDataSetChanged()
                            }
                        }

                        trackSearchRecyclerview.isVisible = hasResults
                        // Scrolling to the top keeps a new result set from opening at the previous
                        // scroll offset.
                        trackSearchRecyclerview.scrollToPosition(0)
                        message.isVisible = !hasResults
                        if (!hasResults)
                            message.text = message.context
                                .getString(R.string.no_results_found)
                    }
                }
            }
        } catch (error: Throwable) {
            withMain {
                val controller = presenterRef.controller ?: return@withMain
                Timber.e(error)
                controller.trackingDialog?.let { dialog ->
                    var message = error.message
                    dialog.binding?.apply {
                        progress.isVisible = false
                        trackSearchRecyclerview.isVisible = false
                        this.message.isVisible = true
                        // Shows the error's own text, or unknown_error when the error has no
                        // message.
                        this.message.text = message ?: this.message.context
                            .getString(R.string.unknown_error)

                        // The adapter is cleared and refreshed only if it does not already hold an
                        // empty list.
                        if (dialog.adapter?.items != emptyList<MangaPagingItem>()) {
                            dialog.adapter?.items = emptyList()
                            dialog.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
