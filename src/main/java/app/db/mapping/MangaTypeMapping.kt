package app.db.mapping

import app.history.model.MangaInfo

/**
 * Groups the put, get and delete resolvers for the mangas table.
 */
class MangaTypeMapping : e.k.a.d.b<MangaInfo>(
        MangaPutResolver(),
        MangaGetResolver(),
        MangaDeleteResolver()
)
