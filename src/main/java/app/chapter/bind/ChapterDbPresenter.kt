package app.chapter.bind

import app.database.MangaDatabase

/**
 * Only its type is read, by ChapterViewHolder's default db argument.
 */
class ChapterDbPresenter : k0.a.a.b.a<MangaDatabase>()
