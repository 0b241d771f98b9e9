/*
 * On confirmation, removes the row from the adapter if one exists, then asks the presenter to
 * delete the comment at that position.
 */
package app.ui.comment

import com.afollestad.materialdialogs.MaterialDialog

class OnDeleteConfirmed(private val controller: CommentController,private val item: CommentItem,private val position:Int) : Function1<MaterialDialog, Unit> {

    operator override fun invoke(dialog: MaterialDialog) {
        controller.adapter?.removeItem(position)
        controller.presenter.deleteComment(item, position)
    }
}
