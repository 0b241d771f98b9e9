/*
 * Looks up and writes manga rows by id through StorIO. Each operation runs only when the caller
 * executes it.
 */
package app.database.dao

import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio.sqlite.operations.put.PreparedPutObject

interface MangaDao {

    fun getManga(id: Long): PreparedGetObject<MangaInfo>

    fun putManga(manga: MangaInfo): PreparedPutObject<MangaInfo>
}
