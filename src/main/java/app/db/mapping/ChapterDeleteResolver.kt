package app.db.mapping

import app.history.model.ChapterInfo
import v.a0.z_2

class ChapterDeleteResolver : e.k.a.d.e.a.a<ChapterInfo>() {
  override fun a(obj: ChapterInfo): e.k.a.d.f.a {
    // Fails on an empty table name
    z_2.a("chapters", "Table name is null or empty")
    return e.k.a.d.f.a("chapters", "chapter_id = ?", z_2.a(arrayOf(obj.chapter_id)), null, null)
  }
}
