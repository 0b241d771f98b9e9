package app.update.check

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type reference used to look up [AppPreferences] through the injector
 */
class PreferencesTypeToken: FullTypeReference<AppPreferences>()
