/*
 * Paged list wrapper: total count, optional items and meta.
 */
package com.cyvilix.client.model.container

import com.cyvilix.client.model.meta.Meta

data class Container<T>(

        val total: Int = 0,

        var data: List<T>? = null,

        val meta_data: Meta? = null


) {

    /**
     * Null data counts as empty; total is ignored.
     */
    fun isEmpty(): Boolean {
        return data == null || data!!.isEmpty()
    }


}
