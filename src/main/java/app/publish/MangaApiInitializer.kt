package app.publish

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IManga

/**
 * Creates the IManga service from the ApiClient found by its type token.
 */
object MangaApiInitializer : () -> IManga {
    override fun invoke(): IManga {
        return (k0.a.a.a.a.a(ApiClientTypeToken().type) as ApiClient).createService(IManga::class.java)
    }
}
