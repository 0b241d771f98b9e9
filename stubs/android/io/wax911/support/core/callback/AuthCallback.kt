// Stand-in for the io.wax911.support social sign-in library, which no registry serves (sign-in
// services are not rebuilt): the callback the app registers before a provider's activity starts.
package io.wax911.support.core.callback

import io.wax911.support.core.model.SocialUser

interface AuthCallback {
    fun onSuccess(socialUser: SocialUser)

    fun onError(error: Throwable)

    fun onCancel()
}
