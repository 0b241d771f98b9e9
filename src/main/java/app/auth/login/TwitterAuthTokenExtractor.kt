/*
 * Unwraps the AuthTokenUser from a ContainerV2 reply; a null response throws NullPointerException
 * through !!.
 */
package app.auth.login

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import rx.functions.Func1

class TwitterAuthTokenExtractor : Func1<ContainerV2<AuthTokenUser>, AuthTokenUser> {
    override fun call(response: ContainerV2<AuthTokenUser>): AuthTokenUser {
        return response.response!!
    }
}
