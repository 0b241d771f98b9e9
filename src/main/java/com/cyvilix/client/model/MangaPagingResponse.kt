/*
 * Outer response wrapper whose data field holds one page of manga results.
 */
package com.cyvilix.client.model

data class MangaPagingResponse(
    val data: MangaPagingResult
)
