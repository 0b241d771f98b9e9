/*
 * Routes manga fetch errors to SeriesInfoController.onFetchMangaError; fetchManga passes it as its
 * error callback.
 */
package app.manga.addtolist

val FetchMangaErrorHandler: (SeriesInfoController, Throwable) -> Unit = SeriesInfoController::onFetchMangaError
