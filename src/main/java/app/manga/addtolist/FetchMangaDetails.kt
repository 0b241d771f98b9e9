package app.manga.addtolist

import app.logging.result.ResultEvent
import app.logging.result.state.Failure
import app.logging.result.state.Loading
import app.logging.result.state.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import log.report.ErrorLog

class FetchMangaDetails(private val presenter: SeriesDetailPresenter, private val mangaId: Long) {

    /**
     * Any exception from the API lookup or call is logged and posted as Failure; detailsResult
     * then keeps its previous value.
     * Cancellation alone is passed on.
     */
    suspend operator fun CoroutineScope.invoke() {
        try {
            presenter.ratingResults.post(ResultEvent(Loading))
            val api = presenter.getKunaiuApi()
            val response = api.mangaDetails(mangaId)
            // Assigned before Success is posted, so observers reacting to Success read the new
            // details.
            presenter.detailsResult = response.data
            presenter.ratingResults.post(ResultEvent(Success(Unit)))
        } catch (e: CancellationException) {
            // A cancelled scope, as when the screen is left, is no failure: it goes on cancelling.
            throw e
        } catch (e: Exception) {
            ErrorLog.report(e)
            presenter.ratingResults.post(ResultEvent(Failure(e)))
        }
    }
}
