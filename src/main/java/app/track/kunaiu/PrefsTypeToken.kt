/*
 * Subclassing FullTypeReference captures AppPreferences' full type for use as an Injekt key.
 */
package app.track.kunaiu

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

class PrefsTypeToken: FullTypeReference<AppPreferences>()
