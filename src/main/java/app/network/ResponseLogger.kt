/*
 * Logs each response's status code and request URL at debug level.
 */
package app.network

import okhttp3.Response
import rx.functions.Action1
import timber.log.Timber

object ResponseLogger : Action1<Response> {
    override fun call(response: Response) {
        Timber.d("%d %s", response.code(), response.request().url())
    }
}
