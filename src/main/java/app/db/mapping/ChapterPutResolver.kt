package app.db.mapping

import android.content.ContentValues
import app.history.model.ChapterInfo
import v.a0.z_2

class ChapterPutResolver : e.k.a.d.e.c.a<ChapterInfo>() {
  override fun b(obj: ChapterInfo): e.k.a.d.f.b {
    // Fails on an empty table name
    z_2.a("chapters", "Table name is null or empty")
    return e.k.a.d.f.b("chapters", null, null, null)
  }

  override fun c(obj: ChapterInfo): e.k.a.d.f.e_2 {
    z_2.a("chapters", "Table name is null or empty")
    // Updates match on chapter_id, the same key ChapterDeleteResolver deletes by.
    return e.k.a.d.f.e_2("chapters", "chapter_id = ?", z_2.a(arrayOf(obj.chapter_id)), null, null)
  }

  override fun a(obj: ChapterInfo): ContentValues {
    // The initial capacity of 14 equals the number of columns put below.
    return ContentValues(14).apply {
      put("manga_id", obj.manga_id)
      put("url", obj.url)
      put("name", obj.name)
      // Booleans are stored as 1 or 0, and the get resolver compares against 1.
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
