package app.track.kunaiu

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Its type goes to k0.a.a.a.a.a, and the result is cast to AppPreferences.
 */
class DefaultPrefsTypeToken: FullTypeReference<AppPreferences>()
