/*
 * Builds the SQL delete for a chapter: rows of the chapters table whose chapter_id equals the
 * object's chapter_id are removed.
 */
package app.db.mapping

import app.history.model.ChapterInfo
import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio.internal.Checks

class ChapterDeleteResolver : DefaultDeleteResolver<ChapterInfo>() {
  override fun mapToDeleteQuery(obj: ChapterInfo): DeleteQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("chapters", "Table name is null or empty")
    // The id is passed as a bound argument rather than written into the clause text.
    return DeleteQuery.builder().table("chapters").where("chapter_id = ?").whereArgs(obj.chapter_id).build()
  }
}
