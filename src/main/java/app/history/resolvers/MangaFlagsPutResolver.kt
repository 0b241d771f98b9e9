/*
 * Updates the mangas row with the manga's manga_id, setting chapter_flags from displayFlags and
 * leaving the other columns as they are.
 */
package app.history.resolvers

import android.content.ContentValues
import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.StorIOSQLite
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio.sqlite.operations.put.PutResult
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery

/**
 * Writes only the manga's chapter flags (sorting).
 */
class MangaFlagsPutResolver : PutResolver<MangaInfo>() {

    override fun performPut(db: StorIOSQLite, manga: MangaInfo): PutResult {
        val query = UpdateQuery.builder().table("mangas").where("manga_id = ?").whereArgs(manga.manga_id).build()
        val values = ContentValues(1).apply { put("chapter_flags", manga.displayFlags) }
        // The result carries the count of rows updated; with no row of that id it is zero and
        // nothing is inserted.
        return PutResult.newUpdateResult(db.lowLevel().update(query, values), query.table())
    }
}
