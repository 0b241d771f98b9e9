package app.network.parsing

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.UserEndpoint

/**
 * Builds the UserEndpoint service from the ApiClient looked up by its type token.
 */
object UserEndpointInitializer : () -> UserEndpoint {
    override fun invoke(): UserEndpoint =
            (k0.a.a.a.a.a(ApiServiceTypeToken().type) as ApiClient).createService(UserEndpoint::class.java)
}
