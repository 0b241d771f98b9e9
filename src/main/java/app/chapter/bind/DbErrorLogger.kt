/*
 * Logs the message of each database error at debug level through Timber.
 */
package app.chapter.bind

import rx.functions.Action1
import timber.log.Timber

object DbErrorLogger : Action1<Throwable> {

    override fun call(error: Throwable) {
        Timber.d("DataBase Error: " + error.message)
    }
}
