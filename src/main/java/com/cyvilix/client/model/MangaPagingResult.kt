/*
 * Pairs one page of manga items with the metadata describing that page.
 */
package com.cyvilix.client.model

data class MangaPagingResult(
    val meta: MangaPagingMeta,
    val data: List<MangaPagingItem>
)
