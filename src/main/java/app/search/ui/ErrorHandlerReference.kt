/*
 * Error callback for presenter subscriptions that passes the throwable to the activity's error
 * display.
 */
package app.search.ui

import com.cyvilix.client.ui.search.SearchActivity

object ErrorHandlerReference: Function2<SearchActivity, Throwable, Unit>{

    override fun invoke(activity: SearchActivity, throwable: Throwable) {
        activity.showError(throwable)
    }
}
