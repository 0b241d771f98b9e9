package app.manga.addtolist

import app.database.MangaDatabase

/**
 * Empty subclass that fixes the base type argument to MangaDatabase.
 */
class DatabaseTypeToken : k0.a.a.b.a<MangaDatabase>()
