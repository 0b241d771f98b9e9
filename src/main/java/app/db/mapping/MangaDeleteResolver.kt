package app.db.mapping

import app.history.model.MangaInfo
import v.a0.z_2

class MangaDeleteResolver : e.k.a.d.e.a.a<MangaInfo>() {
  override fun a(obj: MangaInfo): e.k.a.d.f.a {
    // Fails on an empty table name
    z_2.a("mangas", "Table name is null or empty")
    // Rows are matched on manga_id only, the same key that updates use.
    return e.k.a.d.f.a("mangas", "manga_id = ?", z_2.a(arrayOf(obj.manga_id)), null, null)
  }
}
