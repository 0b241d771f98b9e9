package app.recommend

import app.prefs.AppPreferences

/**
 * This only fixes the base type argument to AppPreferences.
 */
class RecommendsControllerBase : k0.a.a.b.a<AppPreferences>()
