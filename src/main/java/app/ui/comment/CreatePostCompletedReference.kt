/*
 * Does the same as CreatePostCompletedRef, passing the posted item to the controller's create
 * completion handler.
 */
package app.ui.comment

object CreatePostCompletedReference: Function2<CommentController, CommentItem, Unit> {
    operator override fun invoke(view: CommentController, postedItem: CommentItem) {
        val item = postedItem
        view.onCreatePostCommentCompleted(item)
}
}
