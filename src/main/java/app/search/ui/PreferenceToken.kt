/*
 * Full type key used to fetch the AppPreferences instance from Injekt.
 */
package app.search.ui

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

class PreferenceToken: FullTypeReference<AppPreferences>()
