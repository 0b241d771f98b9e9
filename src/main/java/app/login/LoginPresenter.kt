/*
 * Sends login and forgot-password requests through an AuthEndpoint created lazily from the
 * injected ApiClient. Each response is delivered on the Android main thread to a handler object,
 * with NetworkErrorHandler passed for failures. Each request type keeps its latest subscription,
 * so a repeated call removes the previous one from disposables before storing the new one.
 */
package app.login

import app.api.ApiClient
import app.config.AppConfig
import app.prefs.AppPreferences
import app.base.presenter.BasePresenter
import com.cyvilix.client.api.endpoint.AuthEndpoint
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.injectLazy

class LoginPresenter :
    BasePresenter<LoginController>() {

    private var loginCall: Subscription? = null
    private var forgotPasswordCall: Subscription? = null

    private val authEndpoint by lazy {
        Injekt.get<ApiClient>().createService(AuthEndpoint::class.java)
    }

    private val deviceId by lazy {
        Injekt.get<AppConfig>().deviceId
    }

    /**
     * Public because LoginResultHandler writes the authenticated state and the token here.
     */
    val tokenStore: AppPreferences by injectLazy()

     fun login(email: String, password: String) {
        loginCall?.let(disposables::remove)
        loginCall = authEndpoint.login(
            email,
            password,
            "CLIENT_ID",
            "CLIENT_SECRET",
            deviceId).observeOn(AndroidSchedulers.mainThread())
            .subscribeFirst(LoginResultHandler, NetworkErrorHandler)
    }

    fun forgotPassword(email: String) {
        forgotPasswordCall?.let(disposables::remove)
        forgotPasswordCall = authEndpoint.forgotPassword(
            email).observeOn(AndroidSchedulers.mainThread())
            .subscribeFirst(ForgotPasswordResultHandler, NetworkErrorHandler)
    }
}
