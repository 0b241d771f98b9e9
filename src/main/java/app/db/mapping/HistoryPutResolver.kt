/*
 * Supplies StorIO's default put for history entries: the update keyed by history_id runs first,
 * and the insert follows only when no row changed. The class is open, so a subclass can replace
 * any of these mappings.
 */
package app.db.mapping

import android.content.ContentValues
import app.history.model.ChapterHistory
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio.sqlite.queries.InsertQuery
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery
import com.pushtorefresh.storio.internal.Checks

open class HistoryPutResolver : DefaultPutResolver<ChapterHistory>() {
  override fun mapToInsertQuery(obj: ChapterHistory): InsertQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("history", "Table name is null or empty")
    return InsertQuery.builder().table("history").build()
  }

  override fun mapToUpdateQuery(obj: ChapterHistory): UpdateQuery {
    Checks.checkNotEmpty("history", "Table name is null or empty")
    val builder = UpdateQuery.builder().table("history")
    // where clause
    builder.where("history_id = ?")
    builder.whereArgs(obj.getId())
    return builder.build()
  }

  override fun mapToContentValues(obj: ChapterHistory): ContentValues {
    return ContentValues(4).apply {
      // history_id is written as well, so an insert keeps the entry's own id and an update sets it
      // to the same value it matched on.
      put("history_id", obj.getId())
      put("history_chapter_id", obj.getChapter_id())
      put("history_last_read", obj.getLastRead())
      put("history_time_read", obj.getTimeRead())
    }
  }
}
