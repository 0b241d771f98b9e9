package app.auth.login

import com.cyvilix.client.model.container.ContainerV2
import com.cyvilix.client.model.oauth.AuthTokenUser
import i0.a0.n

class AuthTokenExtractor : n<ContainerV2<AuthTokenUser>, AuthTokenUser> {
    override fun a(response: ContainerV2<AuthTokenUser>): AuthTokenUser {
        // Throws NullPointerException when the container holds no response, instead of returning
        // null.
        return response.response!!
    }
}
