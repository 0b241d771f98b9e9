/*
 * Looks up the KunaiuApiProvider in Injekt by its type token and returns what calling that
 * provider yields.
 */
package app.manga.addtolist

import app.track.kunaiu.KunaiuApiProvider
import com.cyvilix.client.data.track.kunaiu.KunaiuApi
import uy.kohesive.injekt.Injekt

object KunaiuApiFactory : () -> KunaiuApi {
    override fun invoke(): KunaiuApi {
        val provider = Injekt.getInstance<Any>(KunaiuApiProviderTypeToken().type) as KunaiuApiProvider
        return provider()
    }
}
