/*
 * Single-choice dialog callback that passes the chosen item index to
 * SearchActivity.setPublishOrder; the dialog and item text are ignored.
 */
package app.search.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.ui.search.SearchActivity

class SearchChipListener(private val activity: SearchActivity): Function3<MaterialDialog, Int, CharSequence, Unit> {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        SearchActivity.setPublishOrder(activity, index)
    }
}
