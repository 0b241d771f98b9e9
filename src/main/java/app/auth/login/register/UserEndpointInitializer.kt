/*
 * Lazy initializer that fetches the ApiClient keyed by ApiServiceTypeToken and builds the
 * UserEndpoint service from it.
 */
package app.auth.login.register

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.UserEndpoint
import uy.kohesive.injekt.Injekt

object UserEndpointInitializer : () -> UserEndpoint {
    override fun invoke(): UserEndpoint =
            (Injekt.getInstance<Any>(ApiServiceTypeToken().type) as ApiClient).createService(UserEndpoint::class.java)
}
