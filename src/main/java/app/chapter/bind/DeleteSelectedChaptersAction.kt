package app.chapter.bind

import app.dialog.AppDialog

/**
 * On dialog callback, deletes whatever chapters the controller reports as selected at that moment.
 */
class RefreshAction(
    private val adapter: SeriesChaptersController
) : Function1<AppDialog, Unit> {
    override fun invoke(p1: AppDialog) {
        adapter.deleteChapters(adapter.getSelectedChapters())
    }
}
