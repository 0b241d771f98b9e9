package app.ui.comment

import app.prefs.AppPreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Adds no members; all behaviour comes from FullTypeReference, typed to AppPreferences.
 */
class AppPreferencesType : FullTypeReference<AppPreferences>()
