/*
 * Shows a non-cancelable dialog for a comment draft. It keeps the draft's title, text and spoiler
 * flag both in its argument bundle and in fields. The first constructor fills the bundle and sets
 * the target controller. The bundle constructor restores the same three values when the dialog is
 * rebuilt from its arguments. Only the negative button reports back, passing the stored text and
 * flag to the target's onDiscard. The positive button has no callback.
 */
package app.ui.comment

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

private const val DIALOG_TITLE = "dialog_title"
private const val COMMENT_IS_SPOILER_ARG = "comment_spoiler"
private const val COMMENT_TEXT_KEY = "comment_text"

/**
 * Dialog that asks whether to discard a comment text.
 * The target controller must implement [CommentDiscardDialog.OnCommentDiscardListener].
 */
class CommentDiscardDialog<T> : BaseDialogFragment where T : Controller, T : CommentDiscardDialog.OnCommentDiscardListener {

    private var dialogTitle: String = ""
    private var commentText: String = ""
    private var spoilerFlag: Boolean = false

    constructor(target: T, title: String, text: String, spoilerFlag: Boolean) : super(Bundle().apply {
        putString(DIALOG_TITLE, title)
        putBoolean(COMMENT_IS_SPOILER_ARG, spoilerFlag)
        putString(COMMENT_TEXT_KEY, text)
    }) {
        targetController = target
        commentText = text
        this.spoilerFlag = spoilerFlag
        dialogTitle = title
    }

    /**
     * A missing title or text falls back to an empty string, and a missing flag reads as false.
     */
    constructor(args: Bundle) : super(args) {
        spoilerFlag = args.getBoolean(COMMENT_IS_SPOILER_ARG)
        commentText = args.getString(COMMENT_TEXT_KEY, "")
        dialogTitle = args.getString(DIALOG_TITLE, "")
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val dialog = MaterialDialog(activity!!)
        dialog.cancelable(false)
        dialog.title(text = dialogTitle)

        dialog.negativeButton(R.string.comments_discard_negative_button) {
            // If the target is null or doesn't implement the listener, the click does nothing.
            val target = (targetController as? OnCommentDiscardListener)
            target?.onDiscard(commentText, spoilerFlag)
        }
        dialog.positiveButton(R.string.comments_discard_positive_button)
        return dialog
    }

    interface OnCommentDiscardListener {
        fun onDiscard(commentText: String, isSpoilerFlag: Boolean)
    }


}
