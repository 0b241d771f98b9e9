package app.auth.login

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import i0.a0.n

class AuthTokenExtractor3 : n<ContainerV2<AuthTokenUser>, AuthTokenUser> {
    override fun a(response: ContainerV2<AuthTokenUser>): AuthTokenUser {
        // A null response fails here with NullPointerException, not later.
        return response.response!!
    }
}
