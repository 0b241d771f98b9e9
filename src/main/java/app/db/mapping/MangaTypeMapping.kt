/*
 * Bundles the manga put, get and delete resolvers into one StorIO type mapping for MangaInfo.
 */
package app.db.mapping

import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping

class MangaTypeMapping : SQLiteTypeMapping<MangaInfo>(
        MangaPutResolver(),
        MangaGetResolver(),
        MangaDeleteResolver()
)
