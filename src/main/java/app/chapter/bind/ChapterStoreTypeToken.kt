/*
 * Type reference letting Injekt resolve ChapterStore by its full type.
 */
package app.chapter.bind

import app.manga.core.data.chapter.ChapterStore
import uy.kohesive.injekt.api.FullTypeReference

class ChapterStoreTypeToken: FullTypeReference<ChapterStore>()
