/*
 * Asks the configuration endpoint for the app config on the IO dispatcher, copies its note,
 * download link and version codes into preferences, and turns the version codes into an update
 * result. The endpoint and the preferences are both resolved lazily through the injector on first
 * use.
 */
package app.update.check

import app.api.ApiClient
import app.prefs.AppPreferences
import app.update.notify.UpdateCheck
import app.update.notify.UpdateResult
import com.cyvilix.client.api.endpoint.ConfigurationEndpoint
import com.cyvilix.client.model.meta.AppConfig
import app.util.getOrDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uy.kohesive.injekt.Injekt

class DefaultUpdateCheck : UpdateCheck() {

    /**
     * Retrieve application configuration from the API
     */
    private val configEndpoint by lazy { Injekt.getInstance<ApiClient>(ApiTypeToken().type).createService(ConfigurationEndpoint::class.java) }

    /**
     * Application preferences
     */
    val preferences by lazy { Injekt.getInstance<AppPreferences>(PreferencesTypeToken().type) }


    override suspend fun check(): UpdateResult {
        // Retrieve configuration from the API
        val configuration = withContext(Dispatchers.IO) { configEndpoint.getApplicationConfiguration().execute() }
        // A failed response ends the check before any preference is written.
        if(!configuration.isSuccessful) return UpToDateResult()

        // Retrieve application config
        val config = configuration.body()?.response as AppConfig?

        // Update notification if necessary
        config?.android_app_new_note?.takeIf{ it.isNotBlank() }?.also { note ->
            if(preferences.applicationNotificationNote().getOrDefault() != note) {
                // Only a non-blank note that differs from the stored one changes both values; a
                // missing or blank note clears the read flag, and an unchanged note leaves
                // everything as it is.
                preferences.notificationNoteRead().set(true)
                preferences.applicationNotificationNote().set(note)
            }
        } ?: preferences.notificationNoteRead().set(false)

        // Get download link (maybe)
        val downloadLink = config?.link ?: return UpToDateResult()
        preferences.rxPrefs.getString("update_link","").set(downloadLink)

        // We always expect an optional version
        val optionalVersionCode = config?.android_app_version_optional?.toInt() ?: return UpToDateResult()

        // Get version code
        val versionCode = config?.version?.toInt() ?: 0

        // Remember the version code that forces an update
        preferences.rxPrefs.getInteger("latest_version_code_force",0).set(versionCode)

        return when {
            // Example: optional 30 with version 30 sets the force-update flag but reports no
            // update, while optional 30 with version 31, or with version missing and so 0, offers
            // the stored link.
            optionalVersionCode <= 24 -> UpToDateResult()
            optionalVersionCode == versionCode -> {
                preferences.forceUpdate().set(true)
                UpToDateResult()
            }
            else -> DownloadAvailable(DirectDownloadLink(downloadLink))
        }
    }

}
