/*
 * This dialog callback flags the comment through the presenter only when user_has_flaged is
 * exactly "No"; any other value does nothing.
 */
package app.ui.comment

import com.afollestad.materialdialogs.MaterialDialog

class ReportCommentAction(private val controller: CommentController, private val item: CommentItem) :
    Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        if (item.comment.user_has_flaged == "No") {
            (controller.presenter as CommentPresenter).flagComment(item)
        }
    }
}
