package app.ui.comment

import app.logging.AnalyticsLogger
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Adds no members; all behaviour comes from FullTypeReference, typed to AnalyticsLogger.
 */
class AnalyticsLoggerType : FullTypeReference<AnalyticsLogger>()
