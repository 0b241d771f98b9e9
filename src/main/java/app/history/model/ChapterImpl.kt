/*
 * Mutable chapter model filled by Gson and by property setters. Each snake_case override reads and
 * writes a camelCase field, so both names share one value. Equality and hashing rest only on
 * chapter_id.
 */
package app.history.model

import com.google.gson.annotations.SerializedName
import com.cyvilix.client.source.model.SChapter

class ChapterImpl : ChapterInfo {

    var chapterId: Long = 0

    /**
     * Gson fills this from the JSON key chapter_name. Reading it before it is set throws.
     */
    @SerializedName("chapter_name")
    override lateinit var name: String

    var watchedHistoryByUser: String? = "No"

    override lateinit var chapter_folder_name: String

    var mangaId: Long? = null

    override lateinit var url: String

    override var read: Boolean = false

    override var isDownloaded: Boolean = false

    override var lastPageRead: Long = 0

    override var pagesLeft: Int = 0

    /**
     * 0 until the get resolver reads date_fetch into it.
     */
    override var dateFetch: Long = 0

    var dateUpload: Long = 0L

    var chapterNumber: Float = 0f

    override var sourceOrder: Int = 0

    override var chapter_id: Long
        get() = chapterId
        set(value) { chapterId = value }

    override var chapter_watched_history_by_user: String?
        get() = watchedHistoryByUser
        set(value) {
            watchedHistoryByUser = value
        }

    override var manga_id: Long?
        get() = mangaId
        set(value) { mangaId = value }

    override var date_upload: Long
        get() = dateUpload
        set(value) { dateUpload = value }

    override var chapter_number: Float
        get() = chapterNumber
        set(value) { chapterNumber = value }

    override fun copyFrom(other: SChapter) {
        super.copyFrom(other)
    }

    /**
     * Equal only to an object of the same runtime class with the same chapter_id. For example, two
     * chapters with id 5 but different names are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass == javaClass) {
            other as ChapterInfo
            return (this.chapter_id == other.chapter_id)
        }
        return false
    }

    /**
     * Matches equals. Changing chapter_id while the object is in a hash set or used as a map key
     * breaks lookups.
     */
    override fun hashCode(): Int {
        return chapter_id.hashCode()
    }
}
