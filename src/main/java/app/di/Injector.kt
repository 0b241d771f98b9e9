package app.di

import android.app.Application
import android.provider.Settings
import app.api.ApiClient
import app.config.AppConfig
import app.logging.AnalyticsLogger
import app.prefs.AppPreferences
import app.shared.core.analytics.Analytics
import com.cyvilix.client.api.endpoint.UserEndpoint
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Registers the app-wide instances that AppModule does not, each built on its first look-up.
 */
object Injector {
    fun init(app: Application) {
        Injekt.addSingletonFactory { AppPreferences(app) }
        Injekt.addSingletonFactory { ApiClient(app) }
        Injekt.addSingletonFactory { AppConfig(app) }
        Injekt.addSingletonFactory { AnalyticsLogger(app) }
        Injekt.addSingletonFactory { Analytics(Injekt.get()) }
        Injekt.addSingletonFactory { Injekt.get<ApiClient>().createService(UserEndpoint::class.java) }
        // The device id that the cloud messaging token is synced under.
        Injekt.addSingletonFactory<String> { Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "" }
    }
}
