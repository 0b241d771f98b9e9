/*
 * Builds the KunaiuApi client in chained lazy stages: the OkHttp client, then Retrofit over it,
 * then the API proxy. Nothing is created until getApi, service or invoke runs, and all three
 * return the same cached proxy.
 */
package app.track.kunaiu

import android.content.Context
import app.api.auth.HeaderInterceptor
import app.prefs.AppPreferences
import com.google.gson.Gson
import com.cyvilix.client.data.track.kunaiu.KunaiuApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class KunaiuApiProvider(val context: Context) {

    /**
     * TokenAuthInterceptor reaches this client to cancel every queued and running call after a 401
     * or 403.
     */
    val okHttpClientLazy = lazy {
        OkHttpClient.Builder()
            .readTimeout(35L, TimeUnit.SECONDS)
            .connectTimeout(35L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(TokenAuthInterceptor(context))
            .build()
    }

    val retrofitLazy = lazy {
        Retrofit.Builder().run {
            client(okHttpClientLazy.value)
            // This is read once, on first build, so later base URL changes are not applied.
            baseUrl(Injekt.get<AppPreferences>().trackerBaseUrl())
            addConverterFactory(GsonConverterFactory.create(Gson()))
            build()
        }
    }

    val apiLazy = lazy { retrofitLazy.value.create(KunaiuApi::class.java) }

    fun getApi(): KunaiuApi {
        return apiLazy.value
    }

    val service: KunaiuApi get() = getApi()

    operator fun invoke(): KunaiuApi = getApi()
}
