package app.track.kunaiu

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to Injekt.getInstance, and the result is cast to AppPreferences.
 */
class DefaultPrefsTypeToken: FullTypeReference<AppPreferences>()
