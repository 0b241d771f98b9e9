/*
 * Reads, refreshes and clears the stored web token. Settings are fetched lazily from Injekt.
 * refreshToken sends the stored refresh token to the refresh endpoint, copies the returned token
 * fields into the old token, recomputes its expiry and saves it. logout clears both auth flags and
 * resets the stored user.
 */
package app.api.auth

import app.api.response.RefreshCallResult
import app.api.response.SessionState
import app.prefs.AppPreferences
import com.cyvilix.client.api.converter.BodyConverter
import com.cyvilix.client.api.endpoint.AuthEndpoint
import com.cyvilix.client.model.oauth.WebToken
import com.cyvilix.client.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import uy.kohesive.injekt.Injekt
import timber.log.Timber

class AuthManager {
    /**
     * The property would otherwise compile to a getter named getSettings, which clashes with the
     * explicit getSettings() below.
     */
    @get:JvmName("settingsOnce")
    private val settings by lazy {
        val typeToken = SettingsTypeToken().type
        Injekt.getInstance<Any>(typeToken) as AppPreferences
    }


    fun getSettings(): AppPreferences {
        return settings
    }

    /**
     * This client is separate from ApiClient's and has no interceptors or authenticator, so a 401
     * on the refresh call does not reenter TokenAuthenticator.
     */
    private val authRetrofit by lazy {
        val clientBuilder = OkHttpClient.Builder()
            .readTimeout(35, TimeUnit.SECONDS)
            .connectTimeout(35, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        val okHttpClient = clientBuilder.build()

        val retrofit =
            Retrofit.Builder().apply {
                client(okHttpClient)
                addConverterFactory(BodyConverter())
                baseUrl(getSettings().apiBaseUrl())
            }
                .build()

        retrofit

    }
    private val lock = Any()

    private val sessionState by lazy { SessionState(true) }


    /**
     * Returns the [WebToken] stored in the settings, if any.
     */
    fun getToken(): WebToken? {
        return getSettings().getWebToken()


    }

    @Synchronized
    fun logout() {
        getSettings().setAuthenticated(false)
        getSettings().setAuthenticatedBySocial(false)
        getSettings().userPref().set(User.empty())

    }


    /**
     * Refreshes a [WebToken]. After the token has been refreshed it is saved in [settings].
     */
    fun refreshToken(): WebToken? {
        // Callers queue on this lock, and each reads the stored token only after the previous
        // refresh has saved its result.
        synchronized(lock) {
            val webToken = getToken()

            if (webToken == null) {
                return null
            }
            // A token that has not expired is still refreshed. This check only logs.
            if (!webToken.hasExpired(System.currentTimeMillis())) {
                Timber.e("Web token has not expired yet: ${webToken.expiry_time}")
            }
            val call = authRetrofit.create(AuthEndpoint::class.java).refreshToken(
                grantType = "refresh_token",
                clientId = "YOUR_CLIENT_ID",
                clientSecret = "YOUR_CLIENT_SECRET",
                refreshToken = webToken.refresh_token,

                )
            val tokenResponse = runBlocking {
                val state = sessionState

                GlobalScope.async {
                    RefreshCallResult(state, call)
                }.await()
            }


            // If the call failed or returned no body, newToken is null and the method returns
            // null, which TokenAuthenticator answers with logout.
            val newToken = tokenResponse.container?.response

            tokenResponse.rawBody?.let { it.close() }

            if (newToken != null) {

                // Only these four fields are replaced. All other fields of the stored token carry
                // over.
                val refreshedToken = webToken.copy(
                    access_token = newToken.access_token,
                    expires_in = newToken.expires_in,
                    token_type = newToken.token_type,
                    refresh_token = newToken.refresh_token

                )
                refreshedToken.calculateExpires(System.currentTimeMillis())

                getSettings().saveWebToken(refreshedToken)
                return refreshedToken
            }
        }
        return null
    }

}
