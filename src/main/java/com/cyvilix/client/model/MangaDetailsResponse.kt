/*
 * Holds the MangaDetailsResult carried in the response's data field.
 */
package com.cyvilix.client.model

data class MangaDetailsResponse(
    val data: MangaDetailsResult
)
