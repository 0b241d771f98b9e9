package com.cyvilix.client.model

import com.google.gson.annotations.SerializedName

/**
 * A manga's details on the tracker, with the user's list entry for it, if any.
 */
class MangaDetailsResult(
    @SerializedName("watch_list")
    private var watchList: MangaWatchList? = null,
    val manga_id: Long = 0,
    /** The counts the tracker knows, or null while unknown. */
    val chapters: String? = null,
    val volumes: String? = null
) {
    val watch_list: MangaWatchList?
        get() = watchList

    fun setWatch_list(list: MangaWatchList?) {
        watchList = list
    }
}
