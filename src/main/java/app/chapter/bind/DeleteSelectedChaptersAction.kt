/*
 * Dialog callback that asks the controller to delete whatever chapters are selected at the moment
 * it runs.
 */
package app.chapter.bind

import com.afollestad.materialdialogs.MaterialDialog

class DeleteSelectedChaptersAction(
    private val controller: SeriesChaptersController
) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        controller.deleteChapters(controller.getSelectedChapters())
    }
}
