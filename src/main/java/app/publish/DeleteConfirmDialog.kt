/*
 * Asks for confirmation before deleting. OK calls onConfirm on the target controller if that
 * controller implements DeleteConfirmListener; Cancel has no callback, so the target hears
 * nothing.
 */
package app.publish

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class DeleteConfirmDialog<T> : BaseDialogFragment where T : Controller, T : DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * No constructor sets a target, and the dialog keeps no state of its own.
     */
    constructor() : this(null)

    constructor(bundle: Bundle?) : super(bundle)

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            message(R.string.confirm_delete_mangas)
            positiveButton(R.string.action_ok) {
                val target = targetController as? DeleteConfirmListener
                target?.onConfirm()
            }
            negativeButton(R.string.action_cancel)
            show()
        }
    }

    interface DeleteConfirmListener {
        fun onConfirm()
    }
}
