/*
 * Bundles the history put, get and delete resolvers into one StorIO type mapping for
 * ChapterHistory.
 */
package app.db.mapping

import app.history.model.ChapterHistory
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping

class HistoryTypeMapping : SQLiteTypeMapping<ChapterHistory>(
        HistoryPutResolver(),
        HistoryGetResolver(),
        HistoryDeleteResolver()
)
