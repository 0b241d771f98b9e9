/*
 * Error callback that only logs the throwable through Timber and leaves the activity untouched.
 */
package app.search.ui

import com.cyvilix.client.ui.search.SearchActivity
import timber.log.Timber

object ErrorLogger: Function2<SearchActivity, Throwable, Unit>{

    override fun invoke(activity: SearchActivity, error: Throwable) {
        Timber.e(error)
    }
}
