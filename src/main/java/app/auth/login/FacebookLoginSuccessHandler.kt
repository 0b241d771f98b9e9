package app.auth.login

import com.cyvilix.client.model.oauth.AuthTokenUser

class FacebookLoginSuccessHandler : (AuthSelectionController, AuthTokenUser) -> Unit {
    override fun invoke(view: AuthSelectionController, response: AuthTokenUser) {
         // Only forwards the result; storing the token is left to onAuthResult.
         view.onAuthResult(response)
    }
}
