package app.network.parsing

import app.async.CoroutineHelper

object RegisterFailureHandler : (BaseController, Throwable) -> Unit {
    override fun invoke(view: BaseController, error: Throwable) {
        // log the failure
        j0.a.a.a(error)
        // The third argument is always null here; details are shown from a coroutine.
        CoroutineHelper.launchDefault(ShowErrorDetailCoroutine(view, error, null))
    }
}
