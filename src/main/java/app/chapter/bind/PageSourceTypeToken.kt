/*
 * Type reference letting Injekt resolve PageSource with its full type.
 */
package app.chapter.bind

import app.manga.source.PageSource
import uy.kohesive.injekt.api.FullTypeReference

class PageSourceTypeToken : FullTypeReference<PageSource>()
