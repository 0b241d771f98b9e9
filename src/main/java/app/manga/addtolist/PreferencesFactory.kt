/*
 * Supplies the AppPreferences instance registered with Injekt, resolving it on each call through
 * the nested full type token.
 */
package app.manga.addtolist

import app.prefs.AppPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

object PreferencesFactory : () -> AppPreferences {
    override fun invoke(): AppPreferences {
        return Injekt.getInstance(PreferencesTypeToken().type)
    }

    class PreferencesTypeToken : FullTypeReference<AppPreferences>()
}
