package app.manga.addtolist

import app.logging.AnalyticsLogger

/**
 * Empty subclass that fixes the base type argument to AnalyticsLogger.
 */
class JobTypeToken : k0.a.a.b.a<AnalyticsLogger>()
