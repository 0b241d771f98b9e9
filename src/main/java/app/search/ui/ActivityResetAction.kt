package app.search.ui

import com.cyvilix.client.ui.search.SearchActivity

class ActivityResetAction(private val activity: SearchActivity): Function1<e.a.a.e_2, Unit> {

    /**
     * The argument is ignored; any call reloads the activity's content.
     */
    override fun invoke(p1: e.a.a.e_2) {
        activity.reloadFromActivity()
    }
}
