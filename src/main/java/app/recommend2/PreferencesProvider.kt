package app.recommend2

import app.logging.AnalyticsLogger
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Full type reference for AnalyticsLogger, usable as an Injekt key.
 */
class PreferencesProvider : FullTypeReference<AnalyticsLogger>()
