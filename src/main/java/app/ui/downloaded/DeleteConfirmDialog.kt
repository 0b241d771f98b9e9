/*
 * Asks the user to confirm deleting a list of downloaded manga and, on OK, hands that list to the
 * target controller through DeleteConfirmListener. The secondary constructor sets the list. It is
 * written to the saved instance state under the "mangas" key and read back from it, so a recreated
 * dialog still has the same list.
 */
package app.ui.downloaded

import android.app.Dialog
import android.os.Bundle
import app.history.model.MangaInfo
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class DeleteConfirmDialog<T>(
        bundle: Bundle? = null
) : BaseDialogFragment(bundle) where T : Controller, T : DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * Kept in the saved instance state, so a dialog restored from its bundle deletes the same list.
     */
    private var mangas: List<MangaInfo> = emptyList()

    /**
     * Sets the controller that receives the confirmation. Building the dialog through the primary
     * constructor alone leaves the list empty.
     */
    constructor(
            target: T,
            manga: List<MangaInfo>
    ) : this() {
        targetController = target
        this.mangas = manga
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because putSerializable needs a Serializable value.
        outState.putSerializable("mangas", ArrayList(mangas))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing or mistyped entry falls back to an empty list.
        @Suppress("UNCHECKED_CAST")
        mangas = savedInstanceState.getSerializable("mangas") as? List<MangaInfo> ?: emptyList()
    }

    override fun createDialog(savedViewState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            message(R.string.confirm_delete_downloaded_manga)
            // If the target is gone or does not implement the listener, pressing OK deletes
            // nothing.
            positiveButton(R.string.action_ok) { _ ->
                (targetController as? DeleteConfirmListener)?.let {
                    it.confirmDelete(mangas)
                }
            }
            negativeButton(R.string.action_cancel)
        }
    }

    interface DeleteConfirmListener {
        fun confirmDelete(mangas: List<MangaInfo>)
    }
}
