/*
 * Shows a Material input dialog asking for an email, prefilled with any given value. Each edit
 * overwrites the stored email, and OK hands the trimmed text to the target controller when it
 * implements EmailSubmitListener. Only the constructor that takes a target sets one.
 */
package app.auth.login

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class EmailDialog<T>(bundle: Bundle?) : BaseDialogFragment(bundle) where T : Controller, T : EmailDialog.EmailSubmitListener {
    private var email: String = ""

    constructor() : this(null)

    constructor(target: T, email: String = "") : this(null) {
        targetController = target
        this.email = email
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            title(R.string.title_dialog_email)
            message(R.string.text_dialog_email)
            input(hintRes = R.string.hint_dialog_email,
                prefill = email,
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) { _, text -> email = "$text" }
            // With no target, or a target lacking the listener, the as? cast yields null and OK
            // delivers nothing.
            positiveButton(R.string.action_ok) {
                (targetController as? EmailSubmitListener)?.onEmailSubmitted(email.trim())
            }
        }
    }

    interface EmailSubmitListener {
        fun onEmailSubmitted(email: String)
    }
}
