/*
 * Turns a ChapterInfo into the queries and column values that StorIO's default put uses. The
 * update keyed by chapter_id runs first, and the insert runs only when that update changes no row.
 * Both queries take their column values from mapToContentValues.
 */
package app.db.mapping

import android.content.ContentValues
import app.history.model.ChapterInfo
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio.sqlite.queries.InsertQuery
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery
import com.pushtorefresh.storio.internal.Checks

class ChapterPutResolver : DefaultPutResolver<ChapterInfo>() {
  override fun mapToInsertQuery(obj: ChapterInfo): InsertQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("chapters", "Table name is null or empty")
    // The insert query holds no values of its own; the new row comes entirely from
    // mapToContentValues.
    return InsertQuery.builder().table("chapters").build()
  }

  override fun mapToUpdateQuery(obj: ChapterInfo): UpdateQuery {
    Checks.checkNotEmpty("chapters", "Table name is null or empty")
    // If several rows share the chapter_id, the update changes all of them; if none match, the put
    // falls through to the insert.
    return UpdateQuery.builder().table("chapters").where("chapter_id = ?").whereArgs(obj.chapter_id).build()
  }

  override fun mapToContentValues(obj: ChapterInfo): ContentValues {
    return ContentValues(14).apply {
      put("manga_id", obj.manga_id)
      put("url", obj.url)
      put("name", obj.name)
      // read and downloaded go in as booleans; ChapterGetResolver reads each back as true only
      // when the column holds 1.
      put("read", obj.read)
      put("read_time", obj.lastPageRead)
      put("date_fetch", obj.dateFetch)
      put("date_upload", obj.date_upload)
      put("last_page_read", obj.pagesLeft)
      put("chapter_number", obj.chapter_number)
      put("source_order", obj.sourceOrder)
      put("chapter_id", obj.chapter_id)
      put("chapter_folder_name", obj.chapter_folder_name)
      put("chapter_watched_history_by_user", obj.chapter_watched_history_by_user)
      put("downloaded", obj.isDownloaded)
    }
  }
}
