package app.ui.comment

object UpdatePostCompletedRef: Function2<CommentController, CommentItem, Unit> {
    /**
     * Callable form of onUpdatePostCommentCompleted, taking the controller first, then the item.
     */
    operator override fun invoke(p1: CommentController, p2: CommentItem) {
        val item = p2
        p1.onUpdatePostCommentCompleted(item)
}
}
