/*
 * Error handler for plan-to-watch removals; it forwards the error to onError.
 */
package app.publish

import app.catalogue.ui.CatalogueController

object PlanToWatchErrorHandler : (CatalogueController, Throwable) -> Unit {
    override fun invoke(view: CatalogueController, error: Throwable) {
        view.onError(error)
    }
}
