/*
 * Builds the comment box from its args bundle: the title depends on comment_type, and the text and
 * spoiler flag are restored into the view. The target controller must implement
 * CommentDialogListener, or onCreateDialog throws ClassCastException. The cancel button and
 * cancelling share one check, so text that is blank leaves without a question.
 */
package app.ui.comment

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bluelinelabs.conductor.Router
import com.cyvilix.client.R

/**
 * The box a comment or a reply is written in, with its spoiler flag. Send hands both to the target;
 * leaving with text asks the target whether to discard it.
 */
class CommentDialog(bundle: Bundle) : BaseDialogFragment(bundle) {

    /**
     * The values go into the args bundle, so the Bundle constructor can rebuild the dialog after
     * recreation.
     */
    constructor(target: CommentController, commentText: String, spoiler: Boolean, commentType: Int) : this(Bundle().apply {
        putString("comment_text", commentText)
        putBoolean("comment_spoiler", spoiler)
        putInt("comment_type", commentType)
    }) {
        targetController = target
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val listener = targetController as CommentDialogListener
        // Any nonzero comment_type gives the reply title; 0 or a missing key gives the comment
        // title.
        val reply = args.getInt("comment_type") != 0
        return MaterialDialog(activity!!).apply {
            title(text = if (reply) "أضف رداً" else "أضف تعليقاً")
            customView(R.layout.comment_dialog)
            val input = getCustomView().findViewById<EditText>(R.id.comment_input)
            val spoiler = getCustomView().findViewById<CheckBox>(R.id.comment_spoiler)
            input.setText(args.getString("comment_text"))
            spoiler.isChecked = args.getBoolean("comment_spoiler")
            positiveButton(R.string.action_send) {
                // Blank text, such as only spaces, is not submitted.
                if (input.text.isNotBlank()) listener.submitComment(input.text.toString(), spoiler.isChecked)
            }
            // Shared by the cancel button and cancellation; blank text leaves without asking.
            val askToDiscard = {
                if (input.text.isNotBlank()) {
                    listener.showDiscardDialog(context.getString(R.string.comments_discard_title), input.text.toString(), spoiler.isChecked)
                }
            }
            negativeButton(R.string.action_cancel) { askToDiscard() }
            // Back and a tap outside leave the dialog too.
            onCancel { askToDiscard() }
        }
    }

    /**
     * Every comment dialog is shown under the same tag.
     */
    override fun show(router: Router) = show(router, "input_dialog")

    interface CommentDialogListener {
        fun showDiscardDialog(dialogTitle: String, commentText: String, commentSpoiler: Boolean)
        fun submitComment(commentText: String, commentSpoiler: Boolean)
    }
}
