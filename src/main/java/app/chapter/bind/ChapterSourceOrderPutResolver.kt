/*
 * Updates only the source_order column of the chapters row whose chapter_id matches. Other columns
 * are left alone, and no row is inserted.
 */
package app.chapter.bind

import android.content.ContentValues
import app.history.model.ChapterInfo
import com.pushtorefresh.storio.sqlite.StorIOSQLite
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio.sqlite.operations.put.PutResult
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery

/**
 * Writes only the chapter's place in the source's list.
 */
class ChapterSourceOrderPutResolver : PutResolver<ChapterInfo>() {

    override fun performPut(db: StorIOSQLite, chapter: ChapterInfo): PutResult {
        val query = UpdateQuery.builder().table("chapters").where("chapter_id = ?").whereArgs(chapter.chapter_id).build()
        val values = ContentValues(1).apply { put("source_order", chapter.sourceOrder) }
        // The count of updated rows is 0 when no row matches. The table name tells StorIO which
        // table changed.
        return PutResult.newUpdateResult(db.lowLevel().update(query, values), query.table())
    }
}
