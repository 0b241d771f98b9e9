/*
 * Subclassing FullTypeReference keeps the AppPreferences type so Injekt can resolve it.
 */
package app.chapter.bind

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

class AppPreferencesTypeToken: FullTypeReference<AppPreferences>()
