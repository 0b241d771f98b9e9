/*
 * Error handler for favourites removals; it forwards the error to onError.
 */
package app.publish

import app.catalogue.ui.CatalogueController

object FavoritesErrorHandler : (CatalogueController, Throwable) -> Unit {
    override fun invoke(view: CatalogueController, error: Throwable) {
        view.onError(error)
    }
}
