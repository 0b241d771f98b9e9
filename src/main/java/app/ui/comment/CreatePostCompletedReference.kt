package app.ui.comment

object CreatePostCompletedReference: Function2<CommentController, CommentItem, Unit> {
    /**
     * Callable form of onCreatePostCommentCompleted, taking the controller first, then the item.
     */
    operator override fun invoke(p1: CommentController, p2: CommentItem) {
        val item = p2
        p1.onCreatePostCommentCompleted(item)
}
}
