package app.search.ui

import app.prefs.AppPreferences

/**
 * SearchPresenter passes its type when obtaining AppPreferences.
 */
class PreferenceToken: k0.a.a.b.a<AppPreferences>()
