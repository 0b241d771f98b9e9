/*
 * Success callback for a removal: it restores the view and ignores the response body. The private
 * constructor limits it to five identical companion instances, one for each list type.
 */
package app.publish

import app.catalogue.ui.CatalogueController
import okhttp3.ResponseBody

class MangaRemoveAction private constructor() : (CatalogueController, ResponseBody) -> Unit {
    override fun invoke(view: CatalogueController, response: ResponseBody) {
        view.onRestoreView()
    }

    companion object {
        val dropped = MangaRemoveAction()
        val favorites = MangaRemoveAction()
        val watched = MangaRemoveAction()
        val planToWatch = MangaRemoveAction()
        val watching = MangaRemoveAction()
    }
}
