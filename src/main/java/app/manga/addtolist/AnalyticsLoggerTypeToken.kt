/*
 * Captures the full generic type of AnalyticsLogger so Injekt can look it up by type.
 */
package app.manga.addtolist

import app.logging.AnalyticsLogger
import uy.kohesive.injekt.api.FullTypeReference

class AnalyticsLoggerTypeToken : FullTypeReference<AnalyticsLogger>()
