package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.prefs.AppPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Values the app sends with its requests, one for the app.
 */
class AppConfig(context: Context) {

    /**
     * The id the API ties logins and chapter requests to: the device's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * The app's preferences, which the registration screen reads through the config.
     */
    val preferences: AppPreferences
        get() = Injekt.get()

    val config: String
        get() = deviceId
}
