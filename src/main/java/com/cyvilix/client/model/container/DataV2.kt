/*
 * Same as Data plus a total count, which is 0 when the JSON omits it.
 */
package com.cyvilix.client.model.container

import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.meta.Meta

data class DataV2<T>(
        val total: Int = 0,
        val meta_data: Meta? = null,
        val notify: NotifyRecommend? = null,
        @SerializedName(value = "data", alternate = ["catalog"])
        val data: T? = null
)
