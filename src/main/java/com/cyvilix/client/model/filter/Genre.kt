/*
 * Parcelable genre pairing a display name with a string id, plus a built-in list of default
 * genres.
 */
package com.cyvilix.client.model.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling of both fields, and as a data class two genres are equal only
 * when both name and id match.
 */
@Parcelize
data class Genre(
    val genre_name: String,
    val genre_id: String
) : Parcelable {
    /**
     * Returns only genre_name, so any code that renders a genre as text shows its name rather than
     * its id.
     */
    override fun toString(): String {
        return genre_name
    }

    companion object {
        /**
         * Builds a fresh list on every call, exposed as a read-only List though backed by a
         * mutable one; entries are not ordered by id, and ids are strings, so the first entry
         * carries "27", not 27.
         */
        fun defaultGenres(): List<Genre> = mutableListOf(
            Genre("أكشن", "27"),
            Genre("إيتشي", "32"),
            Genre("الحياة المدرسية", "49"),
            Genre("الحياة اليومية", "54"),
            Genre("تاريخي", "35"),
            Genre("جوسي", "37"),
            Genre("حريم", "34"),
            Genre("خارق للطبيعة", "58"),
            Genre("خيال", "33"),
            Genre("خيال علمي", "50"),
            Genre("دراما", "31"),
            Genre("راشد", "63"),
            Genre("رعب", "36"),
            Genre("رومانسي", "48"),
            Genre("رياضة", "56"),
            Genre("سبين أوف", "45"),
            Genre("سحر", "38"),
            Genre("سينين", "51"),
            Genre("شوجو", "52"),
            Genre("شونين", "53"),
            Genre("شياطين", "30"),
            Genre("عسكري", "42"),
            Genre("غموض", "43"),
            Genre("فان آرت", "46"),
            Genre("فنون قتال", "39"),
            Genre("قوى خارقة", "57"),
            Genre("كوميدي", "29"),
            Genre("مأساة", "59"),
            Genre("متهكم", "55"),
            Genre("مصاصي الدماء", "60"),
            Genre("مغامرات", "28"),
            Genre("موسيقى", "64"),
            Genre("ميكا", "41"),
            Genre("نفسي", "47"),
            Genre("وان شوت", "44"),
            Genre("ويبتون", "61")
        )
    }
}
