package app.api.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers that every request to the app's APIs carries.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
