// Stand-in for the io.wax911.support social sign-in library (see StandInAuthActivity): Facebook's
// sign-in, which leaves the token as Facebook's current access token.
package io.wax911.support.facebook

import com.facebook.AccessToken
import io.wax911.support.core.StandInAuthActivity
import io.wax911.support.core.model.AuthStorage
import io.wax911.support.core.model.SocialUser

class FacebookAuthActivity : StandInAuthActivity("facebook") {
    override fun meta() = AuthStorage.instance.facebookAuthenticationMeta

    override fun signedIn(user: SocialUser) {
        AccessToken.setCurrentAccessToken(AccessToken(user.accessToken!!))
    }
}
