/*
 * Defines a serializable, fully mutable chapter record. It has a copyFrom that overwrites this
 * record from another, and a factory that returns the SChapterImpl implementation.
 */
package com.cyvilix.client.source.model

import com.cyvilix.client.model.contract.ConditionType

import java.io.Serializable

interface SChapter : Serializable {

    var chapter_id: Long

    var name: String

    var manga_id: Long?

    @ConditionType
    var chapter_watched_history_by_user: String?

    var chapter_number: Float

    var chapter_folder_name: String

    var url: String

    var date_upload: Long

    /**
     * Copies every field from other, except that manga_id and chapter_watched_history_by_user are
     * copied only when non-null, so a null there keeps this record's current value.
     */
    fun copyFrom(other: SChapter) {
        chapter_id = other.chapter_id
        name = other.name
        if (other.manga_id != null) {
            manga_id = other.manga_id
        }
        if (other.chapter_watched_history_by_user != null) {
            chapter_watched_history_by_user = other.chapter_watched_history_by_user
        }
        chapter_number = other.chapter_number
        chapter_folder_name = other.chapter_folder_name
        url = other.url
        date_upload = other.date_upload
    }

    companion object {

        fun create(): SChapter {
            return SChapterImpl()
        }
    }
}
