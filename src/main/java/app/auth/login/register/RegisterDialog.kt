/*
 * Shows a notice dialog that cannot be cancelled, and on OK passes the stored email to the target
 * controller's onRegister. The email is written to the saved-state bundle and read back when the
 * dialog is recreated. The generic bound lets the two-argument constructor accept only a
 * controller that is also a listener.
 */
package app.auth.login.register

import android.app.Dialog
import android.os.Bundle
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class RegisterDialog<T> : BaseDialogFragment where T : Controller, T : RegisterDialog.RegisterDialogListener {
    var email = ""

    /**
     * The no-argument and Bundle constructors build the dialog with no target and an empty email;
     * after recreation, onRestoreInstanceState fills the email back in.
     */
    constructor() : this(null)

    constructor(bundle: Bundle?) : super(bundle)

    constructor(target: T, email: String) : this(null) {
        targetController = target
        this.email = email
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        email = savedInstanceState.getString("email", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("email", email)
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            title(R.string.action_notification)
            message(R.string.text_account_registration_require)
            positiveButton(R.string.action_ok) {
                // This is a safe cast, so if the target is missing or is not a listener, OK does
                // nothing.
                val target = targetController as? RegisterDialogListener
                target?.onRegister(email)
            }
            cancelable(false)
        }
    }

    interface RegisterDialogListener {
        fun onRegister(email: String)
    }
}
