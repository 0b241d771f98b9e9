package app.auth.login.register

import app.async.CoroutineHelper
import timber.log.Timber

object RegisterFailureHandler : (RegisterController, Throwable) -> Unit {
    override fun invoke(view: RegisterController, error: Throwable) {
        // log the failure
        Timber.e(error)
        // The third argument is always null here; details are shown from a coroutine.
        CoroutineHelper.launchDefault(ShowErrorDetailCoroutine(view, error, null))
    }
}
