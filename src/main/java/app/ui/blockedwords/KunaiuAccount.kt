package app.ui.blockedwords

import app.prefs.AppPreferences
import app.track.kunaiu.KunaiuApiProvider
import com.cyvilix.client.data.track.kunaiu.KunaiuApi
import com.cyvilix.client.model.oauth.KunaiuToken
import com.google.gson.Gson
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The linked tracker account: its API and the token stored when the account was linked.
 */
class KunaiuAccount {
    val api: Lazy<KunaiuApi> = lazy { Injekt.get<KunaiuApiProvider>().getApi() }
    val token: Lazy<KunaiuToken> = lazy {
        Injekt.get<Gson>().fromJson(Injekt.get<AppPreferences>().secondAppAuthWebToken(), KunaiuToken::class.java)
    }
}
