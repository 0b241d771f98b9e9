package app.chapter.bind

/**
 * Passes a reading-status failure to the controller; holds no state, so INSTANCE is shared.
 */
class ReadingStatusErrorRef : Function2<SeriesChaptersController, Throwable, Unit> {
    override fun invoke(
        p1: SeriesChaptersController,
        p2: Throwable,
    ) {
        p1.onErrorSettingReadingStatus(p2)
    }

    companion object {
        val INSTANCE = ReadingStatusErrorRef()
    }
}
