/*
 * Lazily builds one Retrofit instance and creates typed endpoint proxies from it. Its OkHttp
 * client adds common headers and then the stored token to each request. When a response needs
 * authentication, TokenAuthenticator tries a token refresh. Bodies are decoded by BodyConverter,
 * and calls are adapted to RxJava.
 */
package app.api

import android.content.Context
import app.api.auth.AuthInterceptor
import app.api.auth.AuthManager
import app.api.auth.HeaderInterceptor
import app.api.auth.TokenAuthenticator
import app.prefs.AppPreferences
import com.cyvilix.client.api.converter.BodyConverter
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class ApiClient(
    private val context: Context,
) {

    fun <S> createService(
        serviceClass: Class<S>,
    ): S = retrofit.create(serviceClass)

    /**
     * This is built on the first createService call. The base URL is read from AppPreferences only
     * at that point, so later changes to it are not seen by this instance.
     */
    private val retrofit by lazy {
        val logging = HttpLoggingInterceptor.Level.BODY

        val clientBuilder = OkHttpClient.Builder()
            .readTimeout(35, TimeUnit.SECONDS)
            .connectTimeout(35, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // OkHttp runs application interceptors in the order they are added, so HeaderInterceptor
        // handles the request before AuthInterceptor adds Authorization.
        clientBuilder.addInterceptor(HeaderInterceptor())

        clientBuilder.addInterceptor(AuthInterceptor(AuthManager()))

        clientBuilder.authenticator(TokenAuthenticator(context, AuthManager()))

        val okHttpClient = clientBuilder.build()

        val retrofit =
            Retrofit.Builder().client(okHttpClient).addConverterFactory(BodyConverter())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Injekt.get<AppPreferences>().apiBaseUrl()).build()

        retrofit

    }


}
