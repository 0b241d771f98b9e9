package app.track.kunaiu

import app.prefs.AppPreferences

/**
 * Its type goes to k0.a.a.a.a.a, and the result is cast to AppPreferences.
 */
class DefaultPrefsTypeToken: k0.a.a.b.a<AppPreferences>()
