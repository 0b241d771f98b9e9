/*
 * Holds one manga record that Gson fills from server JSON, where SerializedName maps two JSON keys
 * onto interface property names. Display helpers turn raw string fields into labels and fall back
 * to "--" when a value is missing. The related_manga and related_recommendations objects are kept
 * as raw JSON and parsed into Container objects only when RelatedManga or RecommendManga is
 * called.
 */
package com.cyvilix.client.source.model

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.container.Container
import com.cyvilix.client.model.contract.ConditionType
import com.cyvilix.client.model.recommend.Recommendation
import uy.kohesive.injekt.injectLazy

class SMangaImpl : SManga {

    override var kun_manga_id: Long? = null

    override var manga_id: Long? = 0

    /**
     * Returns "--" whenever the user count is null or empty, even if manga_rating is set.
     * Otherwise both strings fill the template, so rating "8.5" and count "120" produce 8.5/10
     * followed by 120.
     */
    override fun get_manga_ratings(): String {
        return if (manga_rating_user_count.isNullOrEmpty())
            "--"
        else
            String.format("%s/10 من (%s شخص)", manga_rating, manga_rating_user_count)
    }

    /**
     * Gson fills this from the key manga_name. Because it is lateinit, reading it before it is set
     * throws UninitializedPropertyAccessException.
     */
    @SerializedName("manga_name")
    override lateinit var title: String

    override var latest_chapter_name: String? = null

    override var latest_chapter_id: String? = null

    override lateinit var manga_status: String

    override var manga_folder_name: String? = null

    override var artist: String? = null

    override var author: String? = null

    override var description: String? = null

    override var genre: String? = null

    override var status: Int = 0

    @SerializedName("manga_cover_image_url")
    override var thumbnail_url: String? = null

    override var initialized: Boolean = false

    override lateinit var manga_genres: String

    override var manga_genre_ids: String? = null

    override var manga_published: String? = null

    override var manga_age_rating: String? = null

    override var manga_cover_image: String? = null

    override var manga_description: String? = null

    override var manga_theater: String? = null

    override var manga_theater_id: String? = null

    override var related_recommendations: JsonObject? = null

    /**
     * Injekt resolves this on first access, so it must have a Gson registered before either
     * Container method runs.
     */
    val gson: Gson by injectLazy()

    override fun RecommendManga(): Container<Recommendation>? {
        val json = related_recommendations?.toString()
        // An empty JSON object prints as {} and is treated like a missing one, so the method
        // returns null instead of an empty Container.
        return if (json == "{}" || json == null)
            null
        else
            gson.fromJson<Container<Recommendation>>(json)
    }

    override var manga_release_date: String? = null

    override var manga_rank: String? = null

    override var manga_rating: String? = null

    /**
     * The non-null assertion holds because isNullOrEmpty has already excluded null.
     */
    override fun mangaRating(): String {
        return if(manga_rating.isNullOrEmpty())
            "--"
        else
            manga_rating!!
    }

    override var manga_rating_user_count: String? = null

    @ConditionType
    override var manga_rated_by_user: String? = "No"

    @ConditionType
    override var manga_favorite_by_user: String? = "No"

    @ConditionType
    override var manga_plan_to_watch_by_user: String? = "No"

    @ConditionType
    override var manga_watched_by_user: String? = "No"

    override var manga_rating_by_user: String? = null

    override var manga_updated_at: String? = null

    @ConditionType
    override var manga_watching_by_user: String? = "No"

    @ConditionType
    override var manga_dropped_by_user: String? = "No"

    override var related_manga: JsonObject? = null

    // Localized label for the status value sent by the server
    override fun get_manga_status_tran(): String {
        // This reads a lateinit property, so calling it before manga_status is set throws.
        return when (manga_status) {
            "Completed" -> "مكتمل"
            "Ongoing" -> "مستمر"
            "Not Yet Aired" -> "لم يتم بثه بعد"
            else -> "غير معرف"
        }
    }

    @ConditionType
    override var allow_comment: String? = "Yes"

    /**
     * This is evaluated once at construction, while manga_id is still 0, so it starts as manga/0.
     * Later assignments to manga_id do not change it.
     */
    override var url: String = "manga/$manga_id"

    override var manga_featured: String? = null

    /**
     * Null or {} gives null, as in RecommendManga. Otherwise each nested entry becomes an
     * SMangaImpl with its own field defaults.
     */
    override fun RelatedManga(): Container<SMangaImpl>? {
        val json = related_manga?.toString()
        return if (json == "{}" || json == null)
            null
        else
            gson.fromJson<Container<SMangaImpl>>(json)
    }

}
