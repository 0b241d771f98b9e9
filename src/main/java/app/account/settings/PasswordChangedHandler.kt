/*
 * Reports a password-change response with a toast: a success message for a 2xx status, a generic
 * request error otherwise; nothing shows while the controller has no activity.
 */
package app.account.settings

import android.widget.Toast
import com.cyvilix.client.R
import retrofit2.Response

object PasswordChangedHandler : (ProfileController, Response<*>) -> Unit {
    override fun invoke(view: ProfileController, response: Response<*>) {
        if (response.isSuccessful) {
            view.activity?.let { Toast.makeText(it, R.string.user_password_changed, Toast.LENGTH_SHORT).show() }
        } else {
            view.activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_SHORT).show() }
        }
    }
}
