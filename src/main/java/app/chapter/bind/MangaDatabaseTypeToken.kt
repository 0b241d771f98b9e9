/*
 * Type reference letting Injekt resolve MangaDatabase with its full type.
 */
package app.chapter.bind

import app.database.MangaDatabase
import uy.kohesive.injekt.api.FullTypeReference

class MangaDatabaseTypeToken: FullTypeReference<MangaDatabase>()
