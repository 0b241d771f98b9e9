package app.chapter.bind

import app.dialog.AppDialog

/**
 * On dialog callback, deletes whatever chapters the controller reports as selected at that moment.
 */
class DeleteSelectedChaptersAction(
    private val controller: SeriesChaptersController
) : Function1<AppDialog, Unit> {
    override fun invoke(dialog: AppDialog) {
        controller.deleteChapters(controller.getSelectedChapters())
    }
}
