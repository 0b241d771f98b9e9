/*
 * Shows a single-choice sort dialog for comments or replies and reports the chosen index to its
 * target controller. The comment_type argument picks both the option array and the initially
 * selected index, which is read from preferences.
 */
package app.ui.comment

import android.app.Dialog
import android.os.Bundle
import app.prefs.AppPreferences
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class CommentSortDialog<T> : BaseDialogFragment where T : Controller, T : CommentSortDialog.SortListener {

    private val settings: AppPreferences by lazy {
        Injekt.get<AppPreferences>()
    }
    private val sortArrayRes: Int
    private val defaultSortIndex: Int

    /**
     * Runs before either constructor body, reading args already passed to the superclass. Type 0
     * means comments, and any other value means replies.
     */
    init {
        val type = args.getInt("comment_type", 0)
        sortArrayRes = if (type == 0) R.array.sort_comment else R.array.sort_reply
        defaultSortIndex = if (type == 0) settings.commentOrder() else settings.replyOrder()
    }

    constructor(target: T, commentType: Int) : super(Bundle().apply {
        putInt("comment_type", commentType)
    }) {
        targetController = target
    }

    /**
     * Builds the dialog from an existing arguments bundle without setting a target controller.
     */
    constructor(bundle: Bundle) : super(bundle)

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val activity = activity!!

        val sortResults = activity.resources.getStringArray(sortArrayRes).toList()

        // Get item selected by user
        val singleChoiceDialog = MaterialDialog(activity).apply {
            title(R.string.action_sort)
            positiveButton(R.string.action_ok)
            negativeButton(R.string.action_cancel)
            // The selection callback passes the zero-based index into sortResults. Nothing is
            // reported if the target is missing or is not a SortListener.
            listItemsSingleChoice(
                    items = sortResults,
                    initialSelection = defaultSortIndex
            ) { _, which, _ ->
                (targetController as? SortListener)?.onSortSelected(which)
            }
        }

        return singleChoiceDialog
    }

    interface SortListener {
        fun onSortSelected(position: Int)
    }
}
