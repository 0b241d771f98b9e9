/*
 * Forwards a newly posted comment item to the controller's create-post completion callback.
 */
package app.ui.comment

object CreatePostCompletedRef: Function2<CommentController, CommentItem, Unit> {
    operator override fun invoke(view: CommentController, postedItem: CommentItem) {
        val item = postedItem
        view.onCreatePostCommentCompleted(item)
}
}
