/*
 * On a failed delete, dismisses and clears the controller's deleting dialog, then logs the error
 * through Timber.
 */
package app.chapter.bind

import timber.log.Timber

class ChaptersDeletedErrorHandler : Function2<SeriesChaptersController, Any, Unit> {

    override fun invoke(target: SeriesChaptersController, error: Any) {
        target.deletingDialog?.dismiss()
        target.deletingDialog = null
        Timber.e(error as Throwable)
    }
}
