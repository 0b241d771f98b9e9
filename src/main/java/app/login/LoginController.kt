/*
 * Hosts the login screen. It checks the typed email and password, swaps the form for a progress
 * view and passes the values to LoginPresenter. The presenter's result handlers then call back
 * into showLoginForm, onNetworkError and the shared snackbar field, which they dismiss and
 * replace. Forgot-password goes through an EmailDialog that reports back through onEmailSubmitted.
 */
package app.login

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.auth.login.EmailDialog
import app.ui.base.controller.BaseController
import app.ui.databinding.LoginControllerBinding
import app.util.hideKeyboard
import app.util.toast
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding.view.clicks
import com.cyvilix.client.R
import timber.log.Timber

class LoginController(bundle: Bundle? = null) :
    BaseController<LoginControllerBinding, LoginPresenter>(bundle),
                          EmailDialog.EmailSubmitListener {

    /**
     * Prefills the username field, and falls back to an empty string when the arguments hold no
     * email.
     */
    val savedEmail = args.getString("email", "")

    var snackbar: Snackbar? = null

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getTitle(): String {
        return "تسجيل الدخول"
    }

    override fun onBackPressed(): Boolean {
        activity?.hideKeyboard()
        return super.onBackPressed()
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = LoginControllerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        binding.username.setText(savedEmail)
        binding.actionSignIn
            .clicks()
            .subscribeUntilDestroy {
                activity?.hideKeyboard()
                snackbar?.dismiss()

                val dangerError = view.context.getString(R.string.error_field_required)
                // Counts failures instead of returning at the first one, so both fields show their
                // errors together before the click is dropped.
                var hasError = 0
                // Blank username text fails here, but the password check below only rejects empty
                // text, so a password of spaces passes.
                if (binding.username.text.isNullOrBlank()) {
                    hasError++
                    binding.usernameContainer.isErrorEnabled = true
                    binding.usernameContainer.error = dangerError
                } else {
                    binding.usernameContainer.isErrorEnabled = false
                }
                if (binding.password.text.isNullOrEmpty()) {
                    hasError++
                    binding.passwordContainer.isErrorEnabled = true
                    binding.passwordContainer.error = dangerError
                } else {
                    binding.passwordContainer.isErrorEnabled = false
                }
                if (hasError >= 1) return@subscribeUntilDestroy

                // The form stays hidden until a handler calls showLoginForm or onNetworkError.
                binding.progress.visibility = View.VISIBLE
                binding.loginContent.visibility = View.GONE

                // The username is trimmed before it is sent, but the password is sent exactly as
                // typed.
                presenter.login(
                        binding.username.text.toString().trim(),
                        binding.password.text.toString())
            }

        binding.actionForgotPassword
            .clicks()
            .subscribeUntilDestroy {
                // Passes this controller as the dialog's listener and the current username text as
                // its starting value.
                EmailDialog(this, binding.username.text.toString()).show(router)
            }
    }

    override fun onEmailSubmitted(email: String) {
        snackbar?.dismiss()
        snackbar = Snackbar.make(binding.loginContent, "يرجى الانتظار...", Snackbar.LENGTH_LONG)
            .apply {
                val tv = view.findViewById(R.id.snackbar_text) as TextView
                tv.gravity = Gravity.RIGHT
                show()
            }
        presenter.forgotPassword(email)
    }

    fun showLoginForm() {
        binding.progress.visibility = View.GONE
        binding.loginContent.visibility = View.VISIBLE
    }

    fun onNetworkError(error: Throwable) {
        Timber.e(error)
        showLoginForm()
        activity?.toast(R.string.text_request_error)
    }

    override fun onDestroy() {
    }

    override fun onDestroyView(view: View) {
        // Drops the reference to a snackbar bound to the destroyed view, so later dismiss calls
        // through the safe call do nothing.
        snackbar = null
        super.onDestroyView(view)
    }

}
