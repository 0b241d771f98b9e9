/*
 * Backs SChapter with concrete defaults: ids and date_upload start at 0, manga_id at null,
 * chapter_number at -1f and the watched flag at "No".
 */
package com.cyvilix.client.source.model

import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.contract.ConditionType

class SChapterImpl : SChapter {
    override var chapter_id: Long = 0

    override var manga_id: Long? = null

    /**
     * Gson maps this to the JSON key chapter_name; name, url and chapter_folder_name are lateinit,
     * so reading one before assignment throws.
     */
    @SerializedName("chapter_name")
    override lateinit var name: String

    override lateinit var url: String

    override var date_upload: Long = 0

    @ConditionType
    override var chapter_watched_history_by_user: String? = "No"

    override var chapter_number: Float = -1f

    override lateinit var chapter_folder_name: String
}
