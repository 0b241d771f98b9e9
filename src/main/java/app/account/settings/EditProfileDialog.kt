/*
 * Prompts for a display name and reports it, together with the email the dialog was built with, to
 * a target controller that implements ProfileChangeListener. The input callback stores each
 * trimmed edit in name and turns OK on or off, and OK passes name and email to the target.
 */
package app.account.settings

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.input
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class EditProfileDialog<T> : BaseDialogFragment where T : Controller, T : EditProfileDialog.ProfileChangeListener {
    var name = ""
    var email = ""

    /**
     * Email goes into the arguments bundle so the Bundle constructor can restore it; name is never
     * saved, so a restored dialog opens with an empty field.
     */
    constructor(target: T, email: String) : super(Bundle().apply { putSerializable("email", email) }) {
        targetController = target
        this.email = email
    }

    @Suppress("unused")
    constructor(bundle: Bundle) : super(bundle) {
        email = bundle.getString("email", "")
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            title(R.string.title_dialog_name)
            message(R.string.text_dialog_name)
            // waitForPositiveButton = false runs the callback on every edit, so OK tracks the text
            // as the user types; for example "  abcd  " trims to length 4 and leaves OK disabled.
            input(
                hintRes = R.string.hint_dialog_name,
                prefill = name,
                maxLength = 25,
                waitForPositiveButton = false
            ) { dialog, text ->
                text.toString().trim().run {
                    // OK is enabled only for a name of 5 to 25 characters
                    val valid = length in 5..25
                    name = this
                    dialog.setActionButtonEnabled(WhichButton.POSITIVE, valid)
                }
            }
            positiveButton(R.string.action_ok) {
                (targetController as? ProfileChangeListener)?.onDetailsChanged(name, email)
            }
        }
    }

    interface ProfileChangeListener {
        fun onDetailsChanged(name: String, email: String)
    }
}
