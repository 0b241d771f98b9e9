/*
 * Reloads the search results on the activity whenever a material dialog invokes this callback; the
 * dialog itself is not used.
 */
package app.search.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.cyvilix.client.ui.search.SearchActivity

class ActivityResetAction(private val activity: SearchActivity): Function1<MaterialDialog, Unit> {

    override fun invoke(dialog: MaterialDialog) {
        activity.loadSearchResults()
    }
}
