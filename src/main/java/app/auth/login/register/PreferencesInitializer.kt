/*
 * Lazy initializer that returns the preferences of the AppConfig Injekt holds under
 * AppConfigType's type key.
 */
package app.auth.login.register

import app.auth.login.AppConfigType
import app.config.AppConfig
import uy.kohesive.injekt.Injekt

object PreferencesInitializer : () -> Any? {
    override fun invoke(): Any? = (Injekt.getInstance<Any>(AppConfigType().type) as AppConfig).preferences
}
