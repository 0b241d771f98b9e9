/*
 * Two-argument function that passes a reading-status error to the given controller's
 * onErrorSettingReadingStatus, with one shared instance in INSTANCE.
 */
package app.chapter.bind

class ReadingStatusErrorFunc : Function2<SeriesChaptersController, Throwable, Unit> {
    override fun invoke(
        controller: SeriesChaptersController,
        error: Throwable,
    ) {
        controller.onErrorSettingReadingStatus(error)
    }

    companion object {
        val INSTANCE = ReadingStatusErrorFunc()
    }
}
