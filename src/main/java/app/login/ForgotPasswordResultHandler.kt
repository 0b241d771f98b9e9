/*
 * Shows the result of a forgot-password request as a long snackbar over the login content. A 2xx
 * response gets the success text, and any other response gets a generic error text.
 */
package app.login

import android.view.Gravity
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.client.R
import retrofit2.Response

object ForgotPasswordResultHandler :
    (LoginController, Response<*>) -> Unit {

    override fun invoke(
        controller: LoginController,
        result: Response<*>,
    ) {
        controller.apply {
            val stringRes = if (result.isSuccessful) {
                R.string.text_request_email_success
            } else {
                R.string.text_request_error
            }
            // Dismisses any earlier snackbar first and stores the new one in the controller, so
            // the controller tracks at most one.
            snackbar?.dismiss()
            snackbar = Snackbar.make(binding.loginContent,
                binding.loginContent.context.getString(stringRes),
                Snackbar.LENGTH_LONG)
                .apply {
                    val tv = view.findViewById(R.id.snackbar_text) as TextView
                    tv.gravity = Gravity.RIGHT
                    show()
                }
        }
    }
}
