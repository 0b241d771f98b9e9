package app.ui.comment

import app.logging.AnalyticsLogger
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Adds no members; all behaviour comes from a, typed to AnalyticsLogger.
 */
class ComicCache : FullTypeReference<AnalyticsLogger>()
