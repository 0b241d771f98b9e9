package app.publish

import app.catalogue.ui.CatalogueController
import timber.log.Timber

/**
 * Used for pager failures, so a failed page load shows the user nothing.
 */
object ErrorLogger : (CatalogueController, Throwable) -> Unit {
    override fun invoke(view: CatalogueController, error: Throwable) {
        // only logged, the view is not notified
        Timber.e(error)
    }
}
