// Stand-in for the io.wax911.support social sign-in library (see AuthCallback). No provider is
// reached: the run gives the sign-in's result as system properties, socialauth.<provider>.token
// (and .secret for Twitter), or socialauth.<provider>.cancel to cancel. With no token the callback
// gets an error.
package io.wax911.support.core

import android.app.Activity
import android.os.Bundle
import io.wax911.support.core.model.AuthenticationMeta
import io.wax911.support.core.model.SocialUser

abstract class StandInAuthActivity(private val provider: String) : Activity() {

    abstract fun meta(): AuthenticationMeta?

    /** Called with the signed-in user before the callback hears of it. */
    open fun signedIn(user: SocialUser) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = meta()?.callback
        val token = System.getProperty("socialauth.$provider.token")
        when {
            System.getProperty("socialauth.$provider.cancel") != null -> callback?.onCancel()
            token == null -> callback?.onError(IllegalStateException("No $provider sign-in was given"))
            else -> SocialUser(token, System.getProperty("socialauth.$provider.secret")).let {
                signedIn(it)
                callback?.onSuccess(it)
            }
        }
        finish()
    }
}
