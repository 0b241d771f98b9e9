/*
 * Removes a manga from the Kunaiu list and reports through actionResults: Loading, then Success or
 * Failure. Once the API call returns, the cached details lose their watch list. The stored manga
 * record is then unlinked on an IO coroutine outside the caller's scope.
 */
package app.manga.addtolist

import app.logging.result.ResultEvent
import app.logging.result.state.Failure
import app.logging.result.state.Loading
import app.logging.result.state.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.report.ErrorLog

class RemoveFromListAction(private val presenter: SeriesDetailPresenter, private val mangaId: Long) {

    suspend operator fun CoroutineScope.invoke() {
        try {
            presenter.actionResults.post(ResultEvent(Loading))
            val api = presenter.getKunaiuApi()
            api.removeFromList(mangaId)
            presenter.detailsResult?.setWatch_list(null)
            // Unlinks the stored manga record in the background
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Does nothing when no record is held; otherwise it clears the link and the
                    // cached details, then saves and blocks this IO thread until done.
                    presenter.mangaRecord?.apply {
                        kun_manga_id = null
                        presenter.detailsResult = null
                        presenter.mangaRepository.update(this).executeAsBlocking()
                    }
                } catch (e: Exception) {
                    ErrorLog.report(e)
                }
            }
            // Posted just after launching, so Success can arrive before the record update ends; a
            // failed update is only logged.
            presenter.actionResults.post(ResultEvent(Success(Unit)))
        } catch (e: CancellationException) {
            // A cancelled scope, as when the screen is left, is no failure: it goes on cancelling.
            throw e
        } catch (e: Exception) {
            ErrorLog.report(e)
            presenter.actionResults.post(ResultEvent(Failure(e)))
        }
    }
}
