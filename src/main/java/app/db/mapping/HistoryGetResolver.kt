/*
 * Turns one row of a history query into a ChapterHistoryImpl. Each column read here has the
 * history_ prefix, so the cursor must select all four under these names, because getColumnIndex
 * gives -1 for a missing one.
 */
package app.db.mapping

import android.database.Cursor
import app.history.model.ChapterHistory
import app.history.model.ChapterHistoryImpl
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver

class HistoryGetResolver : DefaultGetResolver<ChapterHistory>() {
  override fun mapFromCursor(cursor: Cursor): ChapterHistory {
    return ChapterHistoryImpl().apply {
      historyId = cursor.getLong(cursor.getColumnIndex("history_id"))
      chapterId = cursor.getLong(cursor.getColumnIndex("history_chapter_id"))
      lastRead= cursor.getLong(cursor.getColumnIndex("history_last_read"))
      timeRead= cursor.getLong(cursor.getColumnIndex("history_time_read"))
    }
  }
}
