/*
 * Type token that lets Injekt look up the registered MangaDatabase by its full type.
 */
package app.chapter.bind

import app.database.MangaDatabase
import uy.kohesive.injekt.api.FullTypeReference

class ChapterDatabaseTypeToken : FullTypeReference<MangaDatabase>()
