package app.track.kunaiu

import app.prefs.AppPreferences

/**
 * A concrete subclass that fixes the type argument to AppPreferences.
 */
class PrefsTypeToken: k0.a.a.b.a<AppPreferences>()
