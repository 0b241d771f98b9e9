package app.db.mapping

import app.history.model.ChapterHistory
import v.a0.z_2

class HistoryDeleteResolver : e.k.a.d.e.a.a<ChapterHistory>() {
  override fun a(obj: ChapterHistory): e.k.a.d.f.a {
    // Fails on an empty table name
    z_2.a("history", "Table name is null or empty")
    // This deletes the row whose history_id equals obj.id.
    return e.k.a.d.f.a("history", "history_id = ?", z_2.a(arrayOf(obj.id)), null, null)
  }
}
