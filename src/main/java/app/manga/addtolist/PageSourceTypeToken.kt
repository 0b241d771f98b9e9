/*
 * Captures the full PageSource type as a token for Injekt type-based lookups.
 */
package app.manga.addtolist

import app.manga.source.PageSource
import uy.kohesive.injekt.api.FullTypeReference

class PageSourceTypeToken : FullTypeReference<PageSource>()
