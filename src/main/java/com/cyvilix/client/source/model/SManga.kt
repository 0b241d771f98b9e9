/*
 * Describes a serializable manga record with mutable catalogue fields, per-user flags marked
 * @ConditionType, and JSON objects for related titles and recommendations. copyFrom merges another
 * record into this one field by field, and create returns the SMangaImpl implementation. The
 * rating, status-text, recommendation and related-manga accessors are abstract, so their results
 * depend on the implementing class.
 */
package com.cyvilix.client.source.model

import com.google.gson.JsonObject
import com.cyvilix.client.model.container.Container
import com.cyvilix.client.model.contract.ConditionType
import com.cyvilix.client.model.recommend.Recommendation

import java.io.Serializable

interface SManga : Serializable {

    var manga_id: Long?

    var title: String

    var kun_manga_id: Long?

    var manga_genres: String

    var manga_folder_name: String?

    @ConditionType
    var manga_plan_to_watch_by_user: String?

    @ConditionType
    var manga_watching_by_user: String?

    @ConditionType
    var manga_dropped_by_user: String?

    @ConditionType
    var manga_rated_by_user: String?

    var manga_rating_by_user: String?

    var related_manga: JsonObject?

    var related_recommendations: JsonObject?

    var manga_status: String

    var manga_rating: String?

    var manga_rating_user_count: String?

    var manga_updated_at: String?

    var manga_rank: String?

    var latest_chapter_id: String?

    var latest_chapter_name: String?

    @ConditionType
    var manga_watched_by_user: String?

    @ConditionType
    var manga_favorite_by_user: String?

    var manga_published: String?

    var manga_featured: String?

    var manga_age_rating: String?

    var manga_release_date: String?

    var manga_description: String?

    var manga_cover_image: String?

    var manga_genre_ids: String?

    var manga_theater_id: String?

    var manga_theater: String?

    @ConditionType
    var allow_comment: String?

    var author: String?

    var artist: String?

    var description: String?

    var genre: String?

    var status: Int

    var thumbnail_url: String?

    var url: String

    /**
     * mangaRating and get_manga_ratings are both left to implementers; the first may return null,
     * the second may not.
     */
    fun mangaRating(): String?

    fun get_manga_status_tran(): String

    fun get_manga_ratings(): String

    var initialized: Boolean


    /**
     * Merges other into this record. Most nullable fields are copied only when other holds a
     * non-null value, so a partial record, for example one whose manga_description is null, leaves
     * the existing value in place instead of clearing it.
     */
    fun copyFrom(other: SManga) {

        if (other.manga_published != null) {
            manga_published = other.manga_published
        }
        if (other.manga_featured != null) {
            manga_featured = other.manga_featured
        }
        if (other.manga_age_rating != null) {
            manga_age_rating = other.manga_age_rating
        }
        if (other.manga_release_date != null) {
            manga_release_date = other.manga_release_date
        }
        if (other.manga_description != null) {
            manga_description = other.manga_description
        }
        if (other.manga_cover_image != null) {
            manga_cover_image = other.manga_cover_image
        }
        if (other.manga_genre_ids != null) {
            manga_genre_ids = other.manga_genre_ids
        }
        if (other.manga_theater_id != null) {
            manga_theater_id = other.manga_theater_id
        }
        if (other.manga_folder_name != null) {
            manga_folder_name = other.manga_folder_name
        }
        if (other.manga_rating_by_user != null) {
            manga_rating_by_user = other.manga_rating_by_user
        }
        if (other.manga_rated_by_user != null) {
            manga_rated_by_user = other.manga_rated_by_user
        }
        if (other.manga_favorite_by_user != null) {
            manga_favorite_by_user = other.manga_favorite_by_user
        }
        if (other.manga_plan_to_watch_by_user != null) {
            manga_plan_to_watch_by_user = other.manga_plan_to_watch_by_user
        }
        if (other.manga_watched_by_user != null) {
            manga_watched_by_user = other.manga_watched_by_user
        }
        if (other.manga_watching_by_user != null) {
            manga_watching_by_user = other.manga_watching_by_user
        }
        if (other.manga_dropped_by_user != null) {
            manga_dropped_by_user = other.manga_dropped_by_user
        }
        // related_manga and related_recommendations are copied as references, not deep copies, so
        // both records share the same JsonObject afterward.
        if (other.related_manga != null) {
            related_manga = other.related_manga
        }
        if (other.manga_rating != null) {
            manga_rating = other.manga_rating
        }
        if (other.manga_rating_user_count != null) {
            manga_rating_user_count = other.manga_rating_user_count
        }
        if (other.manga_updated_at != null) {
            manga_updated_at = other.manga_updated_at
        }
        if (other.manga_rank != null) {
            manga_rank = other.manga_rank
        }
        if (other.latest_chapter_id != null) {
            latest_chapter_id = other.latest_chapter_id
        }
        if (other.latest_chapter_name != null) {
            latest_chapter_name = other.latest_chapter_name
        }
        if (other.related_recommendations != null) {
            related_recommendations = other.related_recommendations
        }
        if (other.manga_theater != null) {
            manga_theater = other.manga_theater
        }
        if (other.allow_comment != null) {
            allow_comment = other.allow_comment
        }
        // These five are copied unconditionally, so a null manga_id or kun_manga_id in other
        // overwrites the current value; title, manga_genres and manga_status are non-null and
        // always replaced.
        manga_id = other.manga_id
        title = other.title
        manga_genres = other.manga_genres
        manga_status = other.manga_status
        kun_manga_id = other.kun_manga_id
        if (other.author != null) {
            author = other.author
        }
        if (other.artist != null) {
            artist = other.artist
        }
        if (other.description != null) {
            description = other.description
        }
        if (other.genre != null) {
            genre = other.genre
        }
        if (other.thumbnail_url != null) {
            thumbnail_url = other.thumbnail_url
        }
        // status and url are non-null types and always take other's values.
        status = other.status
        // initialized only moves from false to true here: a record already initialized stays true
        // even when other is not.
        if (!initialized) {
            initialized = other.initialized
        }
        url = other.url
    }


    /**
     * Both accessors may return null, so callers must handle a missing container.
     */
    fun RecommendManga(): Container<Recommendation>?


    fun RelatedManga(): Container<SMangaImpl>?

    companion object {

        // Integer codes held in the companion object, so they are read as SManga.UNKNOWN through
        // SManga.LICENSED without an instance.
        const val UNKNOWN = 0
        const val ONGOING = 1
        const val COMPLETED = 2
        const val LICENSED = 3

        // Each call builds a new SMangaImpl and returns it typed as SManga.
        fun create(): SManga {
            return SMangaImpl()
        }
    }
}
