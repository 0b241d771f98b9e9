package app.chapter.bind

import app.database.MangaDatabase

/**
 * Declares no members; all behaviour comes from the parent with MangaDatabase.
 */
class ChapterProvider: k0.a.a.b.a<MangaDatabase>()
