/*
 * Each invoke looks up ApiClient through Injekt and asks it to create an ISocialManga service;
 * instance returns this object.
 */
package app.ui.comment

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.ISocialManga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object SocialMangaProvider: () -> ISocialManga {

    val instance: SocialMangaProvider
        get() = this

    operator override fun invoke(): ISocialManga {
        return Injekt.get<ApiClient>().createService(ISocialManga::class.java)
}
}
