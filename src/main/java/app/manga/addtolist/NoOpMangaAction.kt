/*
 * Ignores every result. fetchManga uses it because its own doOnNext already shows the manga.
 */
package app.manga.addtolist

import app.history.model.MangaInfo

val NoOpMangaAction: (SeriesInfoController, MangaInfo) -> Unit = { _, _ -> }
