package app.db.mapping

import android.content.ContentValues
import app.history.model.ChapterHistory
import v.a0.z_2

open class HistoryPutResolver : e.k.a.d.e.c.a<ChapterHistory>() {
  override fun b(obj: ChapterHistory): e.k.a.d.f.b {
    // Fails on an empty table name
    z_2.a("history", "Table name is null or empty")
    return e.k.a.d.f.b.b_2("history").a()
  }

  override fun c(obj: ChapterHistory): e.k.a.d.f.e_2 {
    z_2.a("history", "Table name is null or empty")
    val builder = e.k.a.d.f.e_2.b("history")
    // where clause
    builder.b = "history_id = ?"
    // Binds obj.id to the single placeholder in the where clause above.
    builder.a(obj.id)
    return builder.a()
  }

  /**
   * Column names must match those HistoryGetResolver reads, including the history_ prefix.
   */
  override fun a(obj: ChapterHistory): ContentValues {
    return ContentValues(4).apply {
      put("history_id", obj.id)
      put("history_chapter_id", obj.chapter_id)
      put("history_last_read", obj.lastRead)
      put("history_time_read", obj.timeRead)
    }
  }
}
