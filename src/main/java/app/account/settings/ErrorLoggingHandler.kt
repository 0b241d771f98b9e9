/*
 * Logs the error with Timber, then has the controller show its error.
 */
package app.account.settings

import timber.log.Timber

object ErrorLoggingHandler : (ProfileController, Throwable) -> Unit {
    override fun invoke(view: ProfileController, error: Throwable) {
        Timber.e(error)
        view.showError()
    }
}
