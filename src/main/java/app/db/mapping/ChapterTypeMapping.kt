/*
 * Bundles the chapter put, get and delete resolvers into one StorIO type mapping for ChapterInfo.
 */
package app.db.mapping

import app.history.model.ChapterInfo
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping

class ChapterTypeMapping : SQLiteTypeMapping<ChapterInfo>(
        ChapterPutResolver(),
        ChapterGetResolver(),
        ChapterDeleteResolver()
)
