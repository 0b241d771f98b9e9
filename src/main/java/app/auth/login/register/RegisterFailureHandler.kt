package app.auth.login.register

import app.async.CoroutineHelper
import timber.log.Timber

object RegisterFailureHandler : (RegisterController, Throwable) -> Unit {
    override fun invoke(view: RegisterController, error: Throwable) {
        // log the failure
        Timber.e(error)
        // Details are shown from a coroutine.
        CoroutineHelper.launchOnMain(ShowErrorDetailCoroutine(view, error))
    }
}
