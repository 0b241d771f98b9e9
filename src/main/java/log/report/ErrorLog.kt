package log.report

import timber.log.Timber

/**
 * Where the Kunaiu actions report the errors they catch: the app's log.
 */
object ErrorLog {
    fun report(error: Throwable) = Timber.e(error)
}
