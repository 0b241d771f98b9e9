/*
 * Registers an account for the email passed in the arguments. A click on the register action
 * checks the three fields, switches to the spinner and calls presenter.register. Once registration
 * has finished, the dialog calls back through onRegister, which swaps this screen for the login
 * screen with the same email.
 */
package app.auth.login.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.login.LoginController
import app.ui.base.controller.BaseController
import app.util.asTransaction
import app.util.hideKeyboard
import com.cyvilix.client.R
import com.cyvilix.client.databinding.RegisterControllerBinding
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.clicks
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Registration for an email that has no account yet: full name, password and its confirmation.
 * Once the account is made, the registration dialog leads on to the sign-in form.
 */
class RegisterController(bundle: Bundle? = null) :
    BaseController<RegisterControllerBinding, RegisterPresenter>(bundle),
    RegisterDialog.RegisterDialogListener {

    /**
     * Read once at construction; it fills the email label and is sent to register as it is.
     */
    private val email = args.getString("email", "")

    /**
     * Parses the server's error details.
     */
    val gson: Lazy<Gson> = lazy { Injekt.get<Gson>() }

    override fun getTitle(): String = "إنشاء حساب"

    override fun createPresenter() = RegisterPresenter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        setBinding(RegisterControllerBinding.inflate(inflater))
        return binding.root
    }

    override fun onViewBound(view: View) {
        binding.email.text = email
        binding.actionRegister.clicks().subscribeUntilDestroy {
            activity?.hideKeyboard()
            val required = view.context.getString(R.string.error_field_required)
            val fields = listOf(binding.fullName to binding.fullNameContainer, binding.password to binding.passwordContainer,
                binding.passwordConfirm to binding.passwordConfirmContainer)
            // Every field gets its error set or cleared before any check stops, so all blank
            // fields are flagged at once. For example, a filled name with both password fields
            // blank marks two fields, and errors from an earlier click are cleared.
            fields.forEach { (field, container) -> container.error = if (field.text.isNullOrBlank()) required else null }
            // Returns before showProgress, so a failed check leaves the form showing and sends
            // nothing.
            if (fields.any { it.first.text.isNullOrBlank() }) return@subscribeUntilDestroy
            showProgress()
            // Only the full name is trimmed; the passwords go as typed, though text made only of
            // spaces was rejected above.
            presenter.register(email, binding.password.text.toString(), binding.passwordConfirm.text.toString(),
                binding.fullName.text.toString().trim())
        }
    }

    fun showProgress() {
        binding.progress.visibility = View.VISIBLE
        binding.registerContent.visibility = View.GONE
    }

    /**
     * Reverses showProgress by hiding the spinner and showing the form again.
     */
    fun showLoginForm() {
        binding.progress.visibility = View.GONE
        binding.registerContent.visibility = View.VISIBLE
    }

    /**
     * Called from the registration dialog, which is closed first; the login form takes this screen's place.
     */
    override fun onRegister(email: String) {
        // Popping first removes the dialog from the top, so the replace below takes out this
        // screen and not the dialog.
        router.popCurrentController()
        router.replaceTopController(LoginController(bundleOf("email" to email)).asTransaction())
    }
}
