/*
 * Builds the SQL delete for a manga: rows of the mangas table whose manga_id equals the object's
 * manga_id are removed, with the id passed as a bound argument.
 */
package app.db.mapping

import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio.internal.Checks

class MangaDeleteResolver : DefaultDeleteResolver<MangaInfo>() {
  override fun mapToDeleteQuery(obj: MangaInfo): DeleteQuery {
    // Fails on an empty table name
    Checks.checkNotEmpty("mangas", "Table name is null or empty")
    return DeleteQuery.builder().table("mangas").where("manga_id = ?").whereArgs(obj.manga_id).build()
  }
}
