package app.update.check

import app.prefs.AppPreferences

/**
 * Type reference used to look up [AppPreferences] through the injector
 */
class PreferencesTypeToken: k0.a.a.b.a<AppPreferences>()
