/*
 * Shows the login screen, where the user either enters an email or signs in through Facebook,
 * Twitter or Google. Each social button stores one of three long-lived AuthCallback listeners in
 * the shared AuthStorage singleton and starts that provider's login activity. The listener's
 * success path shows the progress view and hands the token to the presenter's matching login call.
 * Server outcomes come back through the public callbacks, which either save the token and session
 * flags and pop this controller, or restore the content view, show a toast and clear the recorded
 * provider. The email path shows an indefinite snackbar while the presenter checks the address.
 */
package app.auth.login

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.ui.base.controller.BaseController
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber
import com.jakewharton.rxbinding.view.clicks
import com.cyvilix.client.R
import com.cyvilix.client.databinding.AuthSelectionControllerBinding
import com.cyvilix.client.model.oauth.AuthTokenUser
import com.cyvilix.client.model.oauth.WebToken
import io.wax911.support.core.callback.AuthCallback
import io.wax911.support.core.model.AuthStorage
import io.wax911.support.core.model.AuthenticationMeta
import io.wax911.support.core.model.SocialUser
import io.wax911.support.facebook.FacebookAuthActivity
import io.wax911.support.google.GoogleAuthActivity
import io.wax911.support.twitter.TwitterAuthActivity

/**
 * Login to Your Account
 */
class AuthSelectionController : BaseController<AuthSelectionControllerBinding, AuthSelectionPresenter>(), EmailDialog.EmailSubmitListener {

    /**
     * Snackbar shown while the email is being checked
     */
    var snackbar: Snackbar? = null

    /**
     * Built once per controller, so each tap registers the same listener instance; being inner
     * classes, they call back into this controller's methods.
     */
    private val facebookListener = FacebookLoginListener()
    private val twitterListener = TwitterLoginListener()
    private val googleListener = GoogleLoginListener()

    override fun onAttachReady() = Unit

    override fun getTitle(): String = "تسجيل الدخول"

    override fun createPresenter(): AuthSelectionPresenter = AuthSelectionPresenter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // The binding must be set before binding.root is read below and before onViewBound uses
        // the binding.
        this.setBinding(AuthSelectionControllerBinding.inflate(inflater))

        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Drops only the reference; a snackbar that is still showing is not dismissed here.
        snackbar = null
        super.onDestroyView(view)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        binding.actionUseEmail
                .clicks()
                .subscribeUntilDestroy {
                    // Hides the checking-email snackbar from an earlier submission before the
                    // dialog opens.
                    if (snackbar != null) snackbar!!.dismiss()
                    // This controller is passed as the dialog's EmailSubmitListener.
                    EmailDialog(this).showDialog(router)
                }

        // each provider registers its listener with the auth library, then starts the provider's login activity
        binding.facebookLoginFab
                .clicks()
                .subscribeUntilDestroy {
                    val context = view.context
                    // Overwrites whatever Facebook meta an earlier tap stored, with an empty list
                    // as the first argument and this controller's Facebook listener.
                    AuthStorage.instance.facebookAuthenticationMeta = AuthenticationMeta(emptyList<String>(), facebookListener)
                    val intent = Intent(context, FacebookAuthActivity::class.java)
                    // NEW_TASK lets startActivity work even when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }

        binding.twitterLoginFab
                .clicks()
                .subscribeUntilDestroy {
                    val context = view.context
                    AuthStorage.instance.twitterAuthenticationMeta = AuthenticationMeta(emptyList<String>(), twitterListener)
                    val intent = Intent(context, TwitterAuthActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }

        binding.googleLoginFab
                .clicks()
                .subscribeUntilDestroy {
                    val context = view.context
                    AuthStorage.instance.googleAuthenticationMeta = AuthenticationMeta(emptyList<String>(), googleListener)
                    val intent = Intent(context, GoogleAuthActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                }

    }

    /**
     * called when we receive a network error while checking the email
     * @param error the error we received
     */
    fun onCheckEmailNetworkError(error: Throwable) {
        // The order is to log and report, restore the content view, hide the checking-email
        // snackbar, show a toast if still attached to an activity, then reset the stored provider.
        Timber.e(error)
        presenter.errorReporter.logException(error)
        showContent()
        snackbar?.dismiss()
        activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_LONG).show() }

        presenter.clearSession()
    }

    /**
     * called when we receive the auth token from the server, saves the session and closes this screen
     * @param authWebToken the data we received from the server
     */
    fun onAuthResult(authWebToken: AuthTokenUser) {
        // Inside apply, the unqualified token fields and data come from authWebToken, so
        // this@AuthSelectionController is needed to name the controller.
        authWebToken.apply {
            // Both flags and the user data are written before the token is saved, and the screen
            // closes last.
            presenter.sessionManager.isAuthenticated = true
            presenter.sessionManager.isAuthenticatedBySocial = true
            presenter.sessionManager.userPref().set(data)
            val wbToken = WebToken(
                    access_token = access_token,
                    expires_in = expires_in,
                    token_type = token_type,
                    scope = scope,
                    refresh_token = refresh_token)

            // Gives the token the current time in milliseconds to compute its expiry from.
            wbToken.calculateExpires(System.currentTimeMillis())
            presenter.sessionManager.saveWebToken(wbToken)
            router.popController(this@AuthSelectionController)
        }
    }

    /**
     * called when we received an error while trying to access server
     * @param error the error we received
     */
    fun onLoginAuthenticationError(error: Throwable) {
        Timber.e(error)
        presenter.errorReporter.logException(error)
        // Unlike the network-error path, this leaves the checking-email snackbar as it is.
        showContent()

        presenter.clearSession()
        activity?.let { Toast.makeText(it, R.string.text_request_error, Toast.LENGTH_LONG).show() }
    }

    /**
     * Reached when a provider's login activity reports cancel; the stored provider is reset to
     * null.
     */
    fun onLoginCancelled() {
        showContent()
        activity?.let { Toast.makeText(it, R.string.text_request_cancelled, Toast.LENGTH_LONG).show() }

        presenter.clearSession()
    }

    /**
     * switch to the content view
     */
    private fun showContent() {
        // Progress and content are never visible together; these two methods toggle between them.
        binding.progress.visibility = View.GONE
        binding.content.visibility = View.VISIBLE
    }

    /**
     * switch to the progress view
     */
    private fun showProgress() {
        binding.progress.visibility = View.VISIBLE
        binding.content.visibility = View.GONE
    }

    /**
     * Any previous snackbar is dismissed first, so only one checking message is on screen.
     */
    override fun onEmailSubmitted(email: String) {
        if (snackbar != null)
            snackbar!!
                    .dismiss()

        val message = binding.content
                .context
                .getString(R.string.text_checking_email)

        // LENGTH_INDEFINITE keeps it up until dismissed, for example by onCheckEmailNetworkError
        // or the use-email button.
        snackbar = Snackbar
                .make(binding.content, message, Snackbar.LENGTH_INDEFINITE)

        val view = snackbar!!.view.findViewById<View>(R.id.snackbar_text) as TextView
        view.gravity = Gravity.RIGHT
        snackbar!!.show()

        presenter.checkEmail(email)
    }

    private inner class FacebookLoginListener : AuthCallback {
        override fun onSuccess(socialUser: SocialUser) {
            // Progress replaces the content until onAuthResult pops the screen or an error or
            // cancel callback restores it.
            showProgress()
            // The provider result must carry an access token; the `!!` throws if it is null.
            presenter.loginFacebook(socialUser.accessToken!!)
        }

        override fun onCancel() {
            onLoginCancelled()
        }

        override fun onError(error: Throwable) {
            onLoginAuthenticationError(error)
        }
    }

    private inner class GoogleLoginListener : AuthCallback {
        override fun onSuccess(socialUser: SocialUser) {
            showProgress()
            presenter.loginGoogle(socialUser.accessToken!!)
        }

        override fun onCancel() {
            onLoginCancelled()
        }

        override fun onError(error: Throwable) {
            onLoginAuthenticationError(error)
        }
    }

    private inner class TwitterLoginListener : AuthCallback {
        override fun onSuccess(socialUser: SocialUser) {
            showProgress()
            // Twitter login needs both the access token and its secret from the provider result.
            presenter.loginTwitter(socialUser.accessToken!!, socialUser.accessTokenSecret!!)
        }

        override fun onCancel() {
            onLoginCancelled()
        }

        override fun onError(error: Throwable) {
            onLoginAuthenticationError(error)
        }
    }
}
