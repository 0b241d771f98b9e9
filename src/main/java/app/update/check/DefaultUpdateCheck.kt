package app.update.check

import app.api.ApiClient
import app.prefs.AppPreferences
import app.update.notify.UpdateCheck
import app.update.notify.UpdateResult
import com.cyvilix.client.api.endpoint.ConfigurationEndpoint
import com.cyvilix.client.model.meta.AppConfig
import s.a.l0
import v.a0.z_2

class DefaultUpdateCheck : UpdateCheck() {

    /**
     * Retrieve application configuration from the API
     */
    private val configEndpoint by lazy { (k0.a.a.a.a.a(ApiTypeToken().type) as ApiClient).createService(ConfigurationEndpoint::class.java) }

    /**
     * Application preferences
     */
    val preferences by lazy { k0.a.a.a.a.a(PreferencesTypeToken().type) as AppPreferences }


    override suspend fun check(): UpdateResult {
        // Retrieve configuration from the API
        val configuration = z_2.a(l0.b_3) { configEndpoint.getApplicationConfiguration().execute() }
        if(!configuration.b()) return UpToDateResult()

        // Retrieve application config
        val config = configuration.b?.response as AppConfig?

        // Update notification if necessary
        config?.android_app_new_note?.takeIf{ it.isNotBlank() }?.also { note ->
            if(z_2.a(preferences.applicationNotificationNote()) != note) {
                // This runs only when a non-blank note differs from the saved one. A null or blank
                // note sets the flag to false instead.
                preferences.notificationNoteRead().a(true)
                preferences.applicationNotificationNote().a(note)
            }
        } ?: preferences.notificationNoteRead().a(false)

        // Get download link (maybe)
        val downloadLink = config?.link ?: return UpToDateResult()
        // The link is saved before the version checks, so it persists even when the result is up
        // to date.
        preferences.rxPrefs.a("update_link","").a(downloadLink)

        // We always expect an optional version
        val optionalVersionCode = config?.android_app_version_optional?.toInt() ?: return UpToDateResult()

        // Get version code
        val versionCode = config?.version?.toInt() ?: 0

        // Remember the version code that forces an update
        preferences.rxPrefs.a("latest_version_code_force",0).a(versionCode)

        // An optional code of 24 or less is up to date. A code equal to versionCode also sets
        // forceUpdate. For example, 30 and 30 forces an update, while 30 and 28 offers a download.
        return when {
            optionalVersionCode <= 24 -> UpToDateResult()
            optionalVersionCode == versionCode -> {
                preferences.forceUpdate().a(true)
                UpToDateResult()
            }
            else -> DownloadAvailable(DirectDownloadLink(downloadLink))
        }
    }

}
