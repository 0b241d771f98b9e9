package app.ui.comment

import app.logging.AnalyticsLogger
import k0.a.a.b.a

/**
 * Adds no members; all behaviour comes from a, typed to AnalyticsLogger.
 */
class ComicCache : a<AnalyticsLogger>()
