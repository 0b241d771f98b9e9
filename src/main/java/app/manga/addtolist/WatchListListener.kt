/*
 * Turns the add-to-list sheet's apply and cancel actions into watch-list update or removal
 * coroutines on the presenter's scope. Both actions do nothing until the presenter has manga
 * details. Each action keeps its own job field, so a second tap while that job is still active is
 * dropped rather than queued.
 */
package app.manga.addtolist

import kotlinx.coroutines.launch

class WatchListListener(val owner: WatchListOwner) : AddToListSheet.SelectionListener {

    override fun onApply(listId: Int, chapters: Int, volumes: Int) {
        val presenter = owner.controller.presenter as SeriesDetailPresenter
        val result = presenter.mangaDetails
        if (result != null) {
            val mangaId = result.manga_id
            val watchList = presenter.mangaDetails?.watch_list
            // Stored chapters and volumes are strings, so the new counts are compared in string
            // form. For example, a chapters value of 12 matches a stored "12" but not "012".
            if (watchList != null) {
                // Nothing changed, no update needed
                if (watchList.list_id == listId &&
                    watchList.chapters == chapters.toString() &&
                    watchList.volumes == volumes.toString()
                ) {
                    return
                }
            }
            val job = presenter.watchListJob
            // A finished or never-started job lets a new update begin.
            if (job == null || !job.isActive) {
                presenter.watchListJob = presenter.scope.launch {
                    presenter.updateWatchList(mangaId, listId, chapters, volumes)
                }
            }
        }
    }

    override fun onCancel() {
        val presenter = owner.controller.presenter as SeriesDetailPresenter
        val result = presenter.mangaDetails
        if (result != null) {
            val mangaId = result.manga_id
            val job = presenter.removeWatchListJob
            // The removal job is tracked apart from the update job, so a removal can start while
            // an update is still running.
            if (job == null || !job.isActive) {
                presenter.removeWatchListJob = presenter.scope.launch {
                    presenter.removeFromWatchList(mangaId)
                }
            }
        }
    }
}
