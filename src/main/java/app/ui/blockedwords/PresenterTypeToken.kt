package app.ui.blockedwords

import app.prefs.AppPreferences

/**
 * Fixing AppPreferences as the type argument keeps it readable at runtime; its type drives the
 * presenter lookup.
 */
class PresenterTypeToken: k0.a.a.b.a<AppPreferences>()
