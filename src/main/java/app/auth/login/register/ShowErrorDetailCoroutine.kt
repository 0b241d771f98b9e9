/*
 * Returns the controller to its login form, then toasts the "detail" text from a failed HTTP
 * response's JSON body, or a generic request error if that cannot be read; a class exposes this as
 * a coroutine block.
 */
package app.auth.login.register

import app.util.toast
import com.github.salomonbrys.kotson.fromJson
import com.github.salomonbrys.kotson.string
import com.google.gson.JsonObject
import com.cyvilix.client.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

suspend fun RegisterController.showErrorDetail(error: Throwable) {
    showLoginForm()
    // The raw error body is read off the main thread
    val responseError = withContext(Dispatchers.IO) {
        ((error as? HttpException)?.response()?.errorBody()?.string())
    }
    try {
        val jsonObject =
            gson.value.fromJson<JsonObject>(responseError!!)

        activity?.toast(jsonObject["detail"].string)
    } catch (e: Exception) {
        activity?.toast(R.string.text_request_error)
    }
}

/**
 * showErrorDetail as a coroutine block, for the launchers that take one.
 */
class ShowErrorDetailCoroutine(
    private val view: RegisterController,
    private val error: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = view.showErrorDetail(error)
}
