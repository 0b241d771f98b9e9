package app.chapter.bind

import app.prefs.AppPreferences

/**
 * Declares no members; all behaviour comes from the parent with AppPreferences.
 */
class DownloadProvider: k0.a.a.b.a<AppPreferences>()
