/*
 * Type reference for resolving AnalyticsLogger through Injekt.
 */
package app.recommend.create

import app.logging.AnalyticsLogger
import uy.kohesive.injekt.api.FullTypeReference

class AnalyticsLoggerType : FullTypeReference<AnalyticsLogger>()
