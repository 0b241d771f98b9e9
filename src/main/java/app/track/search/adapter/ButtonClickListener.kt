/*
 * Serves as the click handler for both buttons of the track search dialog, choosing its action
 * from the code it was built with; any code other than 0 or 1 throws when clicked.
 */
package app.track.search.adapter

import android.view.View
import app.manga.addtolist.LinkKunaiuMangaCoroutine
import app.manga.addtolist.SeriesDetailPresenter
import kotlinx.coroutines.launch

// 0 closes the dialog, 1 links the selected manga and then closes the dialog
class ButtonClickListener(val which: Int, val searchDialog: TrackSearchDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (which) {
            0 -> {
                searchDialog.dialog?.dismiss()
            }
            1 -> {
                // Nothing happens, and the dialog stays open, when there is no adapter or the
                // selected position falls outside the item list.
                searchDialog.adapter?.let { adapter ->
                    adapter.items.getOrNull(adapter.selectedPosition)?.let { item ->
                        (searchDialog.host.presenter as SeriesDetailPresenter).let { presenter ->
                            if ((presenter.syncJob == null) || !presenter.syncJob!!.isActive) {
                                // A new link job starts only when there is no earlier job or that
                                // job has finished, so repeated taps never run two links at once;
                                // the job is kept on the presenter for this check.
                                presenter.syncJob = presenter.scope.launch(
                                    block = LinkKunaiuMangaCoroutine(
                                        presenter,
                                        item,
                                    ),
                                )
                            }
                        }
                        // The dialog closes even when a still-running job meant this tap started
                        // nothing.
                        searchDialog.dialog?.dismiss()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
