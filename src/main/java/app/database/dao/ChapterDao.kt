/*
 * Chapter reads and writes for the StorIO database. Each method returns a prepared operation that
 * touches the database only when the caller executes it, for example blocking or as an Observable.
 */
package app.database.dao

import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import com.pushtorefresh.storio.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio.sqlite.operations.get.PreparedGetObject
import com.pushtorefresh.storio.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio.sqlite.operations.put.PreparedPutObject

interface ChapterDao {

    fun getChapter(id: Long): PreparedGetObject<ChapterInfo>

    /**
     * Chapters are looked up for the given manga as a whole, not by a bare id.
     */
    fun getChapters(manga: MangaInfo): PreparedGetListOfObjects<ChapterInfo>

    fun putChapters(chapters: List<ChapterInfo>): PreparedPutCollectionOfObjects<ChapterInfo>

    fun saveChapters(chapters: List<ChapterInfo>): PreparedPutCollectionOfObjects<ChapterInfo>

    fun putChapter(chapter: ChapterInfo): PreparedPutObject<ChapterInfo>
}
