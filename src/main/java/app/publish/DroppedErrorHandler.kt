/*
 * Error handler for dropped-list removals; it forwards the error to onError.
 */
package app.publish

import app.catalogue.ui.CatalogueController

object DroppedErrorHandler : (CatalogueController, Throwable) -> Unit {
    override fun invoke(view: CatalogueController, error: Throwable) {
        view.onError(error)
    }
}
