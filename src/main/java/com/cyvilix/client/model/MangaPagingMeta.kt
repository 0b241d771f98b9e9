/*
 * Paging metadata with page number, page size, sort order and a count.
 */
package com.cyvilix.client.model

data class MangaPagingMeta(
    val page_number: Int,
    val records_per_page: Int,
    val order_by: String,
    val count: Int
)
