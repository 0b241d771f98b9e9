// Stand-in for the io.wax911.support social sign-in library (see AuthCallback): what a provider's
// activity hands the callback, and the holder the app registers its callbacks in.
package io.wax911.support.core.model

import io.wax911.support.core.callback.AuthCallback

class SocialUser(val accessToken: String?, val accessTokenSecret: String?)

class AuthenticationMeta(val scopes: List<String>, val callback: AuthCallback)

class AuthStorage {
    var facebookAuthenticationMeta: AuthenticationMeta? = null
    var googleAuthenticationMeta: AuthenticationMeta? = null
    var twitterAuthenticationMeta: AuthenticationMeta? = null

    companion object {
        @JvmStatic
        val instance = AuthStorage()
    }
}
