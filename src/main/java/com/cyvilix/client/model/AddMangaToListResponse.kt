/*
 * Holds the MangaWatchList carried in the response's data field.
 */
package com.cyvilix.client.model

data class AddMangaToListResponse(
    val data: MangaWatchList
)
