/*
 * Each invoke looks up ApiClient through Injekt and asks it to create an ISocialChapter service;
 * instance returns this object.
 */
package app.ui.comment

import app.api.ApiClient
import com.cyvilix.client.api.endpoint.ISocialChapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object SocialChapterProvider: () -> ISocialChapter {

    val instance: SocialChapterProvider
        get() = this

    operator override fun invoke(): ISocialChapter {
        return Injekt.get<ApiClient>().createService(ISocialChapter::class.java)
}
}
