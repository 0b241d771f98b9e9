package app.history.model

import com.cyvilix.client.source.model.SManga

interface MangaInfo : SManga {

    var source: Long

    var displayFlags: Int

    var unreadCount: Int

    var dateAdded: Long

    var isFavorite: Boolean

    val displayMode: Int

    val isAscending: Boolean

    fun setSortFlags(flags: Int)

    /**
     * When the chapters were last fetched, kept as the date the manga was updated.
     */
    var last_fetch: Long
        get() = dateAdded
        set(value) {
            dateAdded = value
        }

    /**
     * Empty companion allows extension members on MangaInfo itself.
     */
    companion object
}
