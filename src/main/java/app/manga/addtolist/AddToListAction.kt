package app.manga.addtolist

import app.logging.result.ResultEvent
import app.logging.result.state.Failure
import app.logging.result.state.Loading
import app.logging.result.state.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import log.report.ErrorLog

class AddToListAction(
    private val presenter: SeriesDetailPresenter,
    private val mangaId: Long,
    private val status: Int,
    private val score: Int,
    private val progress: Int
) {

    /**
     * Any exception is logged and posted as Failure; the cached details are left unchanged.
     * Cancellation alone is passed on.
     */
    suspend operator fun CoroutineScope.invoke() {
        try {
            presenter.watchListData.post(ResultEvent(Loading))
            val api = presenter.getKunaiuApi()
            val response = api.addToList(mangaId, status, score, progress)
            val watchList = response.data
            // If details were never loaded, this is skipped and only observers receive the new
            // list entry.
            presenter.detailsResult?.setWatch_list(watchList)
            presenter.watchListData.post(ResultEvent(Success(watchList)))
        } catch (e: CancellationException) {
            // A cancelled scope, as when the screen is left, is no failure: it goes on cancelling.
            throw e
        } catch (e: Exception) {
            ErrorLog.report(e)
            presenter.watchListData.post(ResultEvent(Failure(e)))
        }
    }
}
