package app.manga.addtolist

import app.prefs.AppPreferences

object CacheFactory : () -> AppPreferences {
    /**
     * Every call looks AppPreferences up by type; nothing is held here.
     */
    override fun invoke(): AppPreferences {
        return k0.a.a.a.a.a(CacheTypeToken().type)
    }

    class CacheTypeToken : k0.a.a.b.a<AppPreferences>()
}
