/*
 * Passes a submit error to the comment controller along with the two captured strings; kinds 0 and
 * 1 behave the same.
 */
package app.ui.comment

class EditCommentErrorHandler(
    private val kind: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : (CommentController, Throwable) -> Unit {
    override fun invoke(view: CommentController, error: Throwable) {
        if (kind != 0 && kind != 1) throw NullPointerException()
        view.onSubmitError(error, firstArg as String, secondArg as String)
    }
}
