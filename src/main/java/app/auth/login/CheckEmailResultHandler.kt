/*
 * Routes the controller by the HTTP status of the email check. Any 2xx pushes the login screen,
 * 404 pushes registration, and every other code shows a not-valid-email snackbar. The email given
 * at construction is passed to either screen under the "email" key.
 */
package app.auth.login

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import app.login.LoginController
import app.auth.login.register.RegisterController
import app.util.asTransaction
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.client.R
import retrofit2.Response
import timber.log.Timber

class CheckEmailResultHandler(val email: String) : (AuthSelectionController, Response<*>) -> Unit {
    override fun invoke(view: AuthSelectionController, response: Response<*>) {

        // For example, 204 falls in 200..299 and opens login, while 404 opens registration
        // instead.
        when (response.code()) {
            in 200..299 -> {
                view.snackbar?.dismiss()
                view.router.pushController(LoginController(bundleOf("email" to email)).asTransaction())
            }
            404 -> {
                view.snackbar?.dismiss()
                view.router.pushController(RegisterController(bundleOf("email" to email)).asTransaction())
            }
            else -> {
                val str = "${response.errorBody()}"
                Timber.i(str)
                val message: String = view.binding.content.context.getString(R.string.not_valid_email)
                // The old snackbar is dismissed and the new one is stored on the controller, so
                // later handlers can dismiss it.
                view.snackbar?.dismiss()
                view.snackbar = Snackbar.make(view.binding.content, message, Snackbar.LENGTH_LONG).apply {
                    this.view.findViewById<TextView>(R.id.snackbar_text).gravity = Gravity.RIGHT
                    show()
                }
            }
        }

    }
}
