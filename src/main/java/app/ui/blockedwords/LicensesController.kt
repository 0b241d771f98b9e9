package app.ui.blockedwords

import androidx.preference.PreferenceScreen

/**
 * The open-source libraries the app is built with, each with its licence.
 */
class LicensesController : BaseSettingsFragment() {
    override fun buildPreferences(screen: PreferenceScreen): Any = with(screen) {
        title = "Licenses"
        listOf("AndroidX", "Conductor", "FlexibleAdapter", "Gson", "Material Dialogs", "OkHttp", "Retrofit", "RxJava", "Timber").forEach {
            preference {
                title = it
                summary = "Apache License 2.0"
            }
        }
    }
}
