package app.db.mapping

import app.history.model.ChapterHistory

/**
 * Put, get and delete all work on the history table, keyed by history_id.
 */
class HistoryTypeMapping : e.k.a.d.b<ChapterHistory>(
        HistoryPutResolver(),
        HistoryGetResolver(),
        HistoryDeleteResolver()
)
