/*
 * Captures the full MangaDatabase type as a token for Injekt type-based lookups.
 */
package app.manga.addtolist

import app.database.MangaDatabase
import uy.kohesive.injekt.api.FullTypeReference

class DatabaseTypeToken : FullTypeReference<MangaDatabase>()
