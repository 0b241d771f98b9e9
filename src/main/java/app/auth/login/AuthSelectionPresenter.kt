/*
 * Runs the network calls for the login screen: an email-existence check and Facebook, Google and
 * Twitter token logins. Each login call records the provider in the preferences and removes the
 * previous subscription of its kind from disposables. It then runs the request on the io
 * scheduler, observes results on the main thread, maps the response through a provider-specific
 * extractor and passes it to success and failure handlers. Dependencies are pulled lazily from
 * Injekt on first use. clearSession resets the recorded provider, and the controller calls it on
 * every error and cancel path.
 */
package app.auth.login

import app.api.ApiClient
import app.config.AppConfig
import app.logging.AnalyticsLogger
import app.prefs.AppPreferences
import app.base.presenter.BasePresenter
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.api.endpoint.UserEndpoint
import rx.Subscription
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference
import rx.android.schedulers.AndroidSchedulers.mainThread
import rx.schedulers.Schedulers.io

/**
 * Do Login Done here
 */
class AuthSelectionPresenter : BasePresenter<AuthSelectionController>() {

    /**
     * One handle per request kind, kept only so that a repeated request can first take the earlier
     * one out of disposables.
     */
    private var emailSubscription: Subscription? = null
    private var facebookSubscription: Subscription? = null
    private var twitterSubscription: Subscription? = null
    private var googleSubscription: Subscription? = null

    /**
     * Resolved from Injekt on first access and cast to the expected type.
     */
    val deviceId by lazy { (Injekt.getInstance<Any>(object : FullTypeReference<AppConfig>() {}.type) as AppConfig).deviceId }
    /**
     * ApiClientType and the anonymous reference on the next line name the same ApiClient type.
     */
    val authEndpoint by lazy { (Injekt.getInstance<Any>(ApiClientType().type) as ApiClient).createService(AuthEndpoint::class.java) }
    val userEndpoint by lazy { (Injekt.getInstance<Any>(object : FullTypeReference<ApiClient>() {}.type) as ApiClient).createService(UserEndpoint::class.java) }

    val sessionManager by lazy { Injekt.getInstance<Any>(object : FullTypeReference<AppPreferences>() {}.type) as AppPreferences }
    val errorReporter by lazy { Injekt.getInstance<Any>(object : FullTypeReference<AnalyticsLogger>() {}.type) as AnalyticsLogger }

    /**
     * checks whether a user with the given email exists
     */
    fun checkEmail(email: String) {
        if (emailSubscription != null) disposables.remove(emailSubscription!!)

        // The email check does not touch the recorded provider.
        val observable = userEndpoint.userExists(email)
                .subscribeOn(io())
                .observeOn(mainThread())

        // The result handler receives the email it was created for.
        emailSubscription = observable.subscribeWith(CheckEmailResultHandler(email), CheckEmailNetworkErrorHandler())
    }

    /**
     * we use this observable to start our Login progress
     */
    fun loginFacebook(accessToken: String) {
        // The provider is recorded before the request starts; clearSession sets it back to null.
        sessionManager.setAuthenticatedProvider("LOGIN_WITH_FACEBOOK")

        disposables.remove(facebookSubscription)

        facebookSubscription = authEndpoint
                .facebookLogin(accessToken, deviceId,
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET")
                .subscribeOn(io())
                .observeOn(mainThread())
                .map(FacebookAuthTokenExtractor())
                .subscribeWith(FacebookLoginSuccessHandler(), FacebookLoginFailureHandler())
    }

    /**
     * we use this observable to start our Login progress
     */
    fun loginGoogle(accessToken: String) {
        sessionManager.setAuthenticatedProvider("LOGIN_WITH_GOOGLE")

        if (googleSubscription != null)
            disposables.remove(googleSubscription!!)

        googleSubscription = authEndpoint
                .googleLogin(accessToken, deviceId,
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET")
                .subscribeOn(io())
                .observeOn(mainThread())
                .map(GoogleAuthTokenExtractor())
                .subscribeWith(GoogleLoginSuccessHandler(), GoogleLoginFailureHandler())
    }

    /**
     * we use this observable to start our Login progress
     */
    fun loginTwitter(accessToken: String, secretToken: String) {
        sessionManager.setAuthenticatedProvider("LOGIN_WITH_TWITTER")

        if (twitterSubscription != null)
            disposables.remove(twitterSubscription!!)

        // Twitter also sends the token secret ahead of the device id.
        twitterSubscription = authEndpoint
                .twitterLogin(accessToken, secretToken, deviceId,
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET")
                .subscribeOn(io())
                .observeOn(mainThread())
                .map(TwitterAuthTokenExtractor())
                .subscribeWith(TwitterLoginSuccessHandler(), TwitterLoginFailureHandler())
    }
    
    fun clearSession(){
        sessionManager.setAuthenticatedProvider(null)
    }

}
