package app.shared.core.analytics

import app.logging.AnalyticsLogger

/**
 * The exceptions that background services report, handed on to the app's [AnalyticsLogger].
 */
class Analytics(private val logger: AnalyticsLogger) {
    fun log(throwable: Throwable) = logger.logException(throwable)
}
