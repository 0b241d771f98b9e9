package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * Values the app sends with its requests, one for the app.
 */
class AppConfig(context: Context) {

    /**
     * The id the API ties logins and chapter requests to: the device's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    val config: String
        get() = deviceId
}
