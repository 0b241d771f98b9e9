package app.chapter.bind

/**
 * The controller argument is unused. Only the error is passed on.
 */
internal object ErrorLogger : (SeriesChaptersController, Throwable) -> Unit {
    override fun invoke(p1: SeriesChaptersController, p2: Throwable) {
        timber.log.Timber.e(p2)
    }
}
