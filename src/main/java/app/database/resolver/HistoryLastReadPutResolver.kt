package app.database.resolver

import android.content.ContentValues
import app.history.model.ChapterHistory
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery

/**
 * Saves the reader's history of a chapter, which comes without its row's id: the chapter's row
 * takes the new last-read time, or is inserted when the chapter has none.
 */
class HistoryLastReadPutResolver : app.db.mapping.HistoryPutResolver() {

    override fun mapToUpdateQuery(obj: ChapterHistory): UpdateQuery =
        UpdateQuery.builder().table("history").where("history_chapter_id = ?").whereArgs(obj.getChapter_id()).build()

    override fun mapToContentValues(obj: ChapterHistory): ContentValues =
        super.mapToContentValues(obj).apply { remove("history_id") }
}
