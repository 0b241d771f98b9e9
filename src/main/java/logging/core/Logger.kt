package logging.core

import timber.log.Timber

/**
 * The app's debug log, written through Timber.
 */
object Logger {
    fun debug(message: String) = Timber.d(message)
}
