/*
 * Response envelope: payload read from the data or catalog key, plus optional meta and notice.
 */
package com.cyvilix.client.model.container

import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.meta.Meta

data class Data<T>(
        val meta_data: Meta? = null,
        val notify: NotifyRecommend? = null,
        @SerializedName(value = "data", alternate = ["catalog"])
        val data: T? = null
)
