package app.network.parsing

import app.async.CoroutineHelper
import timber.log.Timber

object RegisterFailureHandler : (BaseController, Throwable) -> Unit {
    override fun invoke(view: BaseController, error: Throwable) {
        // log the failure
        Timber.e(error)
        // The third argument is always null here; details are shown from a coroutine.
        CoroutineHelper.launchDefault(ShowErrorDetailCoroutine(view, error, null))
    }
}
