package app.search.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.ui.search.SearchActivity

class SearchChipListener(private val activity: SearchActivity): Function3<MaterialDialog, Int, CharSequence, Unit> {

    /**
     * Only the index is used; the item and its label are ignored.
     */
    override fun invoke(p1: MaterialDialog, p2: Int, p3: CharSequence) {
        SearchActivity.setPublishOrder(activity, p2)
    }
}
