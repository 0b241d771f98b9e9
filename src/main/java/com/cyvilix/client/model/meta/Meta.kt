/*
 * Immutable data class grouping _limit, _offset and _order_by, all required.
 */
package com.cyvilix.client.model.meta

data class Meta(
        val _limit:Int,
        val _offset:Int,
        val _order_by:String
)
