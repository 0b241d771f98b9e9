/*
 * Builds the SQL delete for a history entry: rows of the history table whose history_id equals the
 * entry's getId() are removed, with the id passed as a bound argument.
 */
package app.db.mapping

import app.history.model.ChapterHistory
import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio.internal.Checks

class HistoryDeleteResolver : DefaultDeleteResolver<ChapterHistory>() {
  override fun mapToDeleteQuery(obj: ChapterHistory): DeleteQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("history", "Table name is null or empty")
    return DeleteQuery.builder().table("history").where("history_id = ?").whereArgs(obj.getId()).build()
  }
}
