package app.client.core.data.di

import android.app.Application
import app.api.ApiClient
import app.config.AppConfig
import app.logging.AnalyticsLogger
import app.prefs.AppPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingletonFactory

/**
 * Registers the app-wide instances that AppModule does not, each built on its first look-up.
 */
object Injector {
    fun init(app: Application) {
        Injekt.addSingletonFactory { AppPreferences(app) }
        Injekt.addSingletonFactory { ApiClient(app) }
        Injekt.addSingletonFactory { AppConfig(app) }
        Injekt.addSingletonFactory { AnalyticsLogger(app) }
    }
}
