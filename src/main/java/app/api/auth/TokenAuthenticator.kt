package app.api.auth

import android.content.Context
import app.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import app.util.isOnline
import kotlinx.coroutines.Dispatchers
import uy.kohesive.injekt.Injekt
import timber.log.Timber

class TokenAuthenticator(
    private val context: Context,
    private val authManager: AuthManager,
    private val settings: AppPreferences = Injekt.getInstance<Any>(AuthSettingsTypeToken().type) as AppPreferences
) : Authenticator {

    /**
     * Returning null hands the 401 back to the caller. Returning a request makes OkHttp retry it.
     */
    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        // If the user is not authenticated.. don't bother trying to fetch a new token
        if (!settings.isAuthenticated()) {
            Timber.d("Application not authenticated, skipping additional checks")
            return null
        }

        // If there is no WebToken stored by now, we cannot request a new one
        val tokenInDatabase = runBlocking(Dispatchers.IO) { authManager.getToken() }
        if (tokenInDatabase == null) {
            Timber.d("Application not authenticated, skipping additional checks")
            return null
        }

        // If the current key is *not* the same as the key in TokenDatabase, we got a new key.
        val currentAuthHeader = response.request().header("Authorization")
        if (currentAuthHeader != tokenInDatabase.header) {
            Timber.d("Token is still valid, auth keys are different.")
            Timber.d("Current auth: <hidden>")
            Timber.d("Database auth: <hidden>")
            return null
        }

        // Skipping while offline stops a failed refresh from reaching the logout path below.
        if (!context.isOnline()) {
            Timber.w("Application does not currently have an active internet connection")
            Timber.d("Application not authenticated, skipping additional checks")
            return null
        }

        // If it has been impossible to refresh the token. By returning null.. we just logged out
        val newToken = authManager.refreshToken()
        if (newToken == null) {
            Timber.e("Looks like the refreshed token is null, application is logging user out!")
            runBlocking { authManager.logout() }
            return null
        }

        Timber.d("Retrying previously failed HTTP 401 request with new token")
        Timber.d("Using refreshed token")
        // header() replaces any existing value, so the retried request carries exactly one
        // Authorization header.
        return response.request().newBuilder().header("Authorization", newToken.header).build()
    }
}
