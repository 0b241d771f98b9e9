package app.ui.comment

import app.prefs.AppPreferences
import k0.a.a.b.a

/**
 * Adds no members; all behaviour comes from a, typed to AppPreferences.
 */
class ChapterCache : a<AppPreferences>()
