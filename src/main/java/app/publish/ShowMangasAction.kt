/*
 * Pager success callback: it passes the Int and the item list of each mapped page to onNextMangas.
 */
package app.publish

import app.catalogue.ui.CatalogueController
import app.catalogue.ui.CatalogueMangaItem

object ShowMangasAction : (CatalogueController, Pair<Int, List<CatalogueMangaItem>>) -> Unit {
    override fun invoke(view: CatalogueController, result: Pair<Int, List<CatalogueMangaItem>>) {
        view.onNextMangas(result.first, result.second)
    }
}
