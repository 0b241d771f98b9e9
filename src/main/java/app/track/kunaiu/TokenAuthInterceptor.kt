/*
 * Attaches the stored tracker token as a Bearer Authorization header to each request, reading and
 * parsing it anew every time. On a 401 or 403 it cancels every call on the provider's client and
 * runs a main-thread job that reads the token again. The original response is returned either way.
 */
package app.track.kunaiu

import android.content.Context
import app.async.CoroutineHelper
import app.prefs.AppPreferences
import com.google.gson.Gson
import com.cyvilix.client.model.oauth.KunaiuToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import uy.kohesive.injekt.Injekt

/**
 * The defaults resolve preferences and Gson through Injekt by type token; callers may pass their
 * own instead.
 */
class TokenAuthInterceptor(
    context: Context,
    private val prefs: AppPreferences = Injekt.getInstance<Any>(DefaultPrefsTypeToken().type) as AppPreferences,
    private val gson: Gson = Injekt.getInstance<Any>(DefaultGsonTypeToken().type) as Gson,
) : Interceptor {

    /**
     * Keeps the last re-read job so the next 401 or 403 cancels it first.
     */
    private var launchJob: Job? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        // Each request carries the saved tracker token, when there is one.
        val request = chain.request()
        val token = readToken()
        val originalResponse = chain.proceed(
            if (token == null) request else request.newBuilder().header("Authorization", "Bearer ${token.accessToken}").build()
        )

        // Only 401 and 403 trigger the cancel and re-read; any other code passes straight through.
        if (originalResponse.code() in intArrayOf(401, 403)) {
            val provider: KunaiuApiProvider = Injekt.getInstance<Any>(ProviderTypeToken().type) as KunaiuApiProvider
            provider.okHttpClientLazy.value.dispatcher().cancelAll()
            // Replace any pending auth handling with a new job on the main thread
            runBlocking {
                launchJob?.cancel()
                launchJob = launch(Dispatchers.Main) {
                    ensureActive()
                    CoroutineHelper.execute {
                        readToken()
                    }
                }
            }
        }

        return originalResponse
    }

    /**
     * Returns null when the stored string is null or empty or Gson throws on it, so the request
     * then goes out without a header.
     */
    private fun readToken(): KunaiuToken? {
        return prefs.secondAppAuthWebToken().takeIf { token ->
            !token.isNullOrEmpty()
        }?.let { json ->
            try {
                gson.fromJson(json, KunaiuToken::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
