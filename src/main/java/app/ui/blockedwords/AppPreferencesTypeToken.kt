package app.ui.blockedwords

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Fixing AppPreferences as the type argument keeps it readable at runtime; its type drives the
 * preferences lookup.
 */
class AppPreferencesTypeToken: FullTypeReference<AppPreferences>()
