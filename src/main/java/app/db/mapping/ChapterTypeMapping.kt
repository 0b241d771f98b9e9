package app.db.mapping

import app.history.model.ChapterInfo

/**
 * All three resolvers work on the chapters table, keyed by chapter_id.
 */
class ChapterTypeMapping : e.k.a.d.b<ChapterInfo>(
        ChapterPutResolver(),
        ChapterGetResolver(),
        ChapterDeleteResolver()
)
