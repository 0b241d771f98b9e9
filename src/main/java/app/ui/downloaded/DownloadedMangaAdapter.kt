package app.ui.downloaded

import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * Starts with no items, registers the controller for clicks and uses stable IDs.
 */
class DownloadedMangaAdapter(controller: DownloadedMangaController) : FlexibleAdapter<DownloadedMangaItem>(null, controller, true) {

    /**
     * Sets a list of manga on the adapter.
     * @param items the list of manga.
     */
    override fun updateDataSet(items: List<DownloadedMangaItem>?) {
        super.updateDataSet(items)
    }

}
