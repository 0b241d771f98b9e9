/*
 * Lazy initializer that builds the IManga service from the ApiClient Injekt provides.
 */
package app.publish

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IManga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object MangaApiInitializer : () -> IManga {
    override fun invoke(): IManga {
        return Injekt.get<ApiClient>().createService(IManga::class.java)
    }
}
