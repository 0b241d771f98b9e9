/*
 * Turns one row of a chapters query into a ChapterImpl by copying each named column into a
 * property; StorIO calls mapFromCursor once per row the cursor returns.
 */
package app.db.mapping

import android.database.Cursor
import app.history.model.ChapterImpl
import app.history.model.ChapterInfo
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver

class ChapterGetResolver : DefaultGetResolver<ChapterInfo>() {
  override fun mapFromCursor(cursor: Cursor): ChapterInfo {
      // getColumnIndex gives -1 for a column the query did not select, so any query read through
      // this resolver must include all fourteen columns below.
      return ChapterImpl().apply {
        mangaId = cursor.getLong(cursor.getColumnIndex("manga_id"))
        url = cursor.getString(cursor.getColumnIndex("url"))
        name = cursor.getString(cursor.getColumnIndex("name"))
        // Only a stored 1 gives true; 0, any other number, or NULL (which reads as 0) gives false,
        // and the same test applies to downloaded.
        read = cursor.getInt(cursor.getColumnIndex("read")) == 1
        lastPageRead = cursor.getLong(cursor.getColumnIndex("read_time"))
        dateFetch = cursor.getLong(cursor.getColumnIndex("date_fetch"))
        dateUpload = cursor.getLong(cursor.getColumnIndex("date_upload"))
        pagesLeft = cursor.getInt(cursor.getColumnIndex("last_page_read"))
        chapterNumber = cursor.getFloat(cursor.getColumnIndex("chapter_number"))
        sourceOrder = cursor.getInt(cursor.getColumnIndex("source_order"))
        chapterId = cursor.getLong(cursor.getColumnIndex("chapter_id"))
        chapter_folder_name = cursor.getString(cursor.getColumnIndex("chapter_folder_name"))
        watchedHistoryByUser = cursor.getString(cursor.getColumnIndex("chapter_watched_history_by_user"))
        isDownloaded = cursor.getInt(cursor.getColumnIndex("downloaded")) == 1
      }
  }
}
