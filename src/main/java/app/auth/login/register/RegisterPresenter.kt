/*
 * Sends an account-creation request built from the form fields and the configured device id. The
 * request runs on the io scheduler, and its outcome is handled on the main thread by
 * RegisterEmailAction or RegisterFailureHandler.
 */
package app.auth.login.register

import app.base.presenter.BasePresenter
import app.config.AppConfig
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers.mainThread
import rx.schedulers.Schedulers.io
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class RegisterPresenter : BasePresenter<RegisterController>() {
    /**
     * Both values come from their initializer objects on first access and are reused after that.
     */
    private val preferences by lazy(PreferencesInitializer)
    private val userEndpoint by lazy(UserEndpointInitializer)

    var subscription: Subscription? = null

    /**
     * Creates the account; success shows the registration dialog, a refusal the server's detail.
     */
    fun register(email: String, password: String, confirmPassword: String, fullName: String) {
        subscription?.let(disposables::remove)
        subscription = userEndpoint.createUser(email, password, confirmPassword, fullName, Injekt.get<AppConfig>().deviceId)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribeWith(RegisterEmailAction(email), RegisterFailureHandler)
    }
}
