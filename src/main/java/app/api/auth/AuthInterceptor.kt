/*
 * Adds the stored token's Authorization header and a user Scope header to each request while the
 * preferences report a signed-in user. Otherwise the request passes through unchanged.
 */
package app.api.auth

import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import uy.kohesive.injekt.Injekt

class AuthInterceptor(
    private val authManager: AuthManager,
    private val settings: AppPreferences = Injekt.getInstance<Any>(InterceptorSettingsTypeToken().type) as AppPreferences,
): Interceptor {

    /**
     * This locks on the interceptor instance, so concurrent requests through this client pass here
     * one at a time.
     */
    @Synchronized
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (settings.isAuthenticated()) {
            val webToken = runBlocking { authManager.getToken() }
            // A signed-in state with no stored token sends the request without Authorization or
            // Scope.
            if (webToken != null) {
                builder.addHeader("Authorization", webToken.header)
                builder.addHeader("Scope", "user")

            }
        }

        return chain.proceed(builder.build())
    }
}
