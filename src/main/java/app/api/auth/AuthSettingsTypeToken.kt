package app.api.auth

import app.prefs.AppPreferences
import k0.a.a.b.a

/**
 * The subclass keeps the AppPreferences type argument readable at runtime through type.
 */
class AuthSettingsTypeToken: a<AppPreferences>()
