/*
 * Type reference used by AuthManager's lazy Injekt lookup of AppPreferences.
 */
package app.api.auth

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

class SettingsTypeToken: FullTypeReference<AppPreferences>()
