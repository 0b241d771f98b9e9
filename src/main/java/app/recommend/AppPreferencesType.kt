/*
 * Injekt type reference that keeps the full AppPreferences type for injection lookups.
 */
package app.recommend

import app.prefs.AppPreferences

class AppPreferencesType : uy.kohesive.injekt.api.FullTypeReference<AppPreferences>()
