package app.network.parsing

import app.logging.AppConfig2

/**
 * Typed as Any?, so callers get the preferences value with no static type.
 */
object PreferencesInitializer : () -> Any? {
    override fun invoke(): Any? = (k0.a.a.a.a.a(AppConfigTypeToken().type) as AppConfig2).preferences
}
