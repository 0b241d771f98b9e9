package app.chapter.bind

class ChaptersDeletedErrorHandler : Function2<SeriesChaptersController, Any, Unit> {

    override fun invoke(target: SeriesChaptersController, error: Any) {
        // Dialog is dismissed before logging; a non-Throwable error throws ClassCastException.
        target.deletingDialog?.dismiss()
        target.deletingDialog = null
        j0.a.a.a(error as Throwable)
    }
}
