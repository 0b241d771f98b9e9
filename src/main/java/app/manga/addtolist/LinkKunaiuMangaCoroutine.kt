/*
 * Links the presenter's manga to a chosen Kunaiu entry. It reports progress through the
 * presenter's result events: Loading first, then Success or Failure.
 */
package app.manga.addtolist

import timber.log.Timber
import app.logging.result.ResultEvent
import app.logging.result.state.Failure
import app.logging.result.state.Loading
import app.logging.result.state.Success
import com.cyvilix.client.model.MangaPagingItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class LinkKunaiuMangaCoroutine(
    private val presenterRef : SeriesDetailPresenter,
    private val mangaItem : MangaPagingItem,
) : suspend (CoroutineScope) -> Unit {
    /**
     * As a suspend function of a scope, this object can be passed where a coroutine block is
     * expected. The scope itself is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            presenterRef.resultEvents.onNext(ResultEvent(Loading))
            // The link call comes first, so details are fetched and local state changes only after
            // it returns. A throw here skips all of that and ends in Failure.
            presenterRef.mangaApi.linkToKunaiuManga(
                presenterRef.mangaId,
                mangaItem.manga_id
            )
            val newManga =
                presenterRef.getKunaiuApi().mangaDetails(mangaItem.manga_id)
            // The detail and the record's id are updated before Success is emitted, so observers
            // reacting to Success see the new link. With no record, only the detail is stored.
            presenterRef.kunaiuMangaDetail = newManga.data;
            presenterRef.mangaRecord?.kun_manga_id = mangaItem.manga_id
            presenterRef.resultEvents.onNext(ResultEvent(Success(Unit)))
        } catch (e: CancellationException) {
            // A cancelled scope, as when the screen is left, is no failure: it goes on cancelling.
            throw e
        } catch (e : Exception) {
            Timber.e(e)
            presenterRef.resultEvents.onNext(ResultEvent(Failure(e)))
        }
    }
}
