/*
 * Gets the ApiClient from Injekt by ClientTypeToken and has it build an IManga service on each
 * call.
 */
package app.manga.addtolist

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.IManga
import uy.kohesive.injekt.Injekt

object MangaApiProvider : () -> IManga {
    override fun invoke(): IManga {
        val client = Injekt.getInstance<Any>(ClientTypeToken().type) as ApiClient
        return client.createService(IManga::class.java)
    }
}
