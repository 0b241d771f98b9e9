/*
 * Logs any error from a view-bound subscription through Timber and leaves the view unchanged.
 */
package app.chapter.bind

internal object ErrorLogger : (SeriesChaptersController, Throwable) -> Unit {
    override fun invoke(controller: SeriesChaptersController, error: Throwable) {
        timber.log.Timber.e(error)
    }
}
