package app.auth.login

import com.cyvilix.client.model.oauth.AuthTokenUser

class GoogleLoginSuccessHandler : (AuthSelectionController, AuthTokenUser) -> Unit {
    override fun invoke(view: AuthSelectionController, response: AuthTokenUser) {
         // Only forwards the token user; onAuthResult does the storing.
         view.onAuthResult(response)
    }
}
