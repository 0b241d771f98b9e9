// Stand-in for the io.wax911.support social sign-in library (see StandInAuthActivity): Google's
// sign-in; a requested revoke is kept for the next sign-in, which has nothing to revoke here.
package io.wax911.support.google

import android.content.Context
import io.wax911.support.core.StandInAuthActivity
import io.wax911.support.core.model.AuthStorage

class GoogleAuthActivity : StandInAuthActivity("google") {
    override fun meta() = AuthStorage.instance.googleAuthenticationMeta

    companion object {
        var revokeRequested = false

        @JvmStatic
        fun setGoogleRevokeRequested(context: Context?, requested: Boolean) {
            revokeRequested = requested
        }
    }
}
