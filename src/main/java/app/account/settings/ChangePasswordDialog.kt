/*
 * Shows a password-change dialog with three text fields and hands their contents to the target
 * controller when OK is pressed. T must be a Conductor Controller that also implements
 * PasswordChangeListener, but the hand-off casts targetController at runtime, so a target of any
 * other type is silently skipped.
 */
package app.account.settings

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import app.base.ui.BaseDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bluelinelabs.conductor.Controller
import com.cyvilix.client.R

class ChangePasswordDialog<T> @JvmOverloads constructor(
    bundle: Bundle? = null
) : BaseDialogFragment(bundle) where T : Controller, T : ChangePasswordDialog.PasswordChangeListener {

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialDialog(activity!!).apply {
            title(text = "تغيير كلمة المرور")
            customView(R.layout.change_password_dialog)
            // The fields are read only when OK is pressed and are passed on as typed; comparing
            // new against confirm is left to the listener.
            positiveButton(R.string.action_ok) {
                getCustomView().apply {
                    val current = findViewById<EditText>(R.id.current_password).text.toString()
                    val new = findViewById<EditText>(R.id.new_password).text.toString()
                    val confirm = findViewById<EditText>(R.id.new_password_confirm).text.toString()
                    (targetController as? PasswordChangeListener)?.changePassword(current, new, confirm)
                }
            }
        }
    }

    interface PasswordChangeListener {
        fun changePassword(current: String, new: String, newConfirmed: String)
    }
}
