/*
 * Holds one manga from a paged listing as a Parcelable, so Android components can pass it along,
 * and turns raw status, type and rating into display text.
 */
package com.cyvilix.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MangaPagingItem(
    val manga_id: Long,
    val manga_mal_id: Long,
    val manga_name: String,
    val manga_type: String,
    val manga_status: String,
    val manga_cover_url: String,
    val manga_release_year: String?,
    val volumes: String?,
    val chapters: String?,
    val manga_age_rating: String?,
    val manga_rating: String?
): Parcelable {
    /**
     * Matching is exact and case-sensitive, so any status outside the five listed, even one
     * differing only in case or spacing, gets the shared fallback label.
     */
    fun get_manga_status_tran(): String {
        return when (manga_status) {
            "Finished" -> "مكتمل"
            "Publishing" -> "مستمر"
            "Not yet published" -> "لم يتم نشره بعد"
            "Discontinued" -> "ملغي"
            "On Hiatus" -> "متوقف"
            else -> "غير معرف"
        }
    }

    fun get_manga_type_tran(): String {
        return when (manga_type) {
            "Manga" -> "مانجا"
            "Manhua" -> "مانهوا (صيني)"
            "Manhwa" -> "مانهوا (كوري)"
            "Novel" -> "رواية"
            "Light Novel" -> "رواية خفيفة"
            "One-shot" -> "ون شوت"
            else -> "غير معرف"
        }
    }

    /**
     * This relies on the same literal status string as the translation above, so the two must be
     * changed together.
     */
    fun isNotYetPublished(): Boolean {
        return manga_status == "Not yet published"
    }

    /**
     * Returns "--" when the manga rating is missing or an empty string.
     */
    fun mangaRating(): String {
        if (manga_rating.isNullOrEmpty())
            return "--"
        else
            return manga_rating
    }
}
