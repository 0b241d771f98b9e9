/*
 * Links a user to a manga, with mutable and nullable list and progress fields.
 */
package com.cyvilix.client.model

data class MangaWatchList(
    val id: Long,
    val user_id: Long,
    val manga_id: Long,
    var list_id: Int?,
    var volumes: String?,
    var chapters: String?,
    var list_name: String?
)
