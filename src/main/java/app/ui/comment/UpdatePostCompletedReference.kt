/*
 * Does the same as UpdatePostCompletedRef, passing the edited item to the controller's update
 * completion handler.
 */
package app.ui.comment

object UpdatePostCompletedReference: Function2<CommentController, CommentItem, Unit> {
    operator override fun invoke(view: CommentController, postedItem: CommentItem) {
        val item = postedItem
        view.onUpdatePostCommentCompleted(item)
}
}
