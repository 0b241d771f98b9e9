/*
 * Parcelable data class of configuration values; @Parcelize generates its parceling, and only
 * android_app_new_note can be reassigned.
 */
package com.cyvilix.client.model.meta

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppConfig(
        val configuration_id:Long,
        val version:String,
        val android_app_version_optional:String,
        val link:String,
        val android_app_note: String?,
        var android_app_new_note: String?
) : Parcelable
