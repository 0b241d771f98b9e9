/*
 * Applies a login response to the controller. On success it records the user and token in the
 * presenter's preferences, restores the form and pops the login screen. On failure it maps the
 * server's detail message to a string resource and shows it in a snackbar.
 */
package app.login

import android.view.Gravity
import android.widget.TextView
import com.github.salomonbrys.kotson.fromJson
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.cyvilix.client.R
import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import com.cyvilix.client.model.oauth.WebToken
import retrofit2.Response
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object LoginResultHandler :
    (LoginController, Response<*>) -> Unit {

    override fun invoke(
        controller: LoginController,
        result: Response<*>,
    ) {
        if (result.isSuccessful) {
            // A successful response must carry a ContainerV2 whose response is an AuthTokenUser,
            // because a missing body or response makes the !! throw.
            val authUser =
                ((result.body() as ContainerV2<*>?)?.response as AuthTokenUser?)!!

            controller.presenter.tokenStore.apply {
                authenticated = true
                authenticatedBySocial = false
                userPref().set(authUser.data)
            }

            val webToken = WebToken(
                access_token = authUser.access_token,
                expires_in = authUser.expires_in,
                token_type = authUser.token_type,
                scope = authUser.scope,
                refresh_token = authUser.refresh_token)
            // Passes the current time in milliseconds after the token is built and before it is
            // saved.
            webToken.calculateExpires(System.currentTimeMillis())

            controller.presenter.tokenStore.saveWebToken(webToken)

            controller.showLoginForm()
            controller.router.popController(controller)
        } else {
            val stringResId = result.errorBody()?.let { responseBody ->
                val gson = Injekt.get<Gson>()
                // Parses the error body as a JSON map and reads its detail field. A parse failure
                // or a non-string value becomes null and falls to the generic error. For example,
                // {"detail":"Email not verified"} picks the verification text, while
                // {"detail":"Locked"} picks text_request_error.
                when (runCatching { (responseBody.string().let { jsonRawStr ->
                    gson.fromJson<HashMap<String, Any>>(jsonRawStr) }
                    ["detail"] as String?) }.getOrNull()) {

                    "Inactive account" -> R.string.text_request_login_failed_inactive_account
                    "Invalid username and password combination" -> R.string.text_request_login_failed_invalid_credentials
                    "Email not verified" -> R.string.text_request_login_failed_assure_verification
                    else -> R.string.text_request_error
                }

            } ?: R.string.text_request_error

            controller.showLoginForm()
            controller.apply {
                snackbar?.dismiss()
                snackbar = Snackbar.make(binding.loginContent,
                    binding.loginContent.context.getString(stringResId),
                    Snackbar.LENGTH_LONG)
                    .apply {
                        val tv = view.findViewById(R.id.snackbar_text) as TextView
                        tv.gravity = Gravity.RIGHT
                        show()
                    }
            }
        }
    }
}
