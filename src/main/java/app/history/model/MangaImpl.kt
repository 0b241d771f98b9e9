/*
 * Mutable manga model that Gson fills from JSON and callers update through properties. Private
 * camelCase fields back the snake_case overrides, so both names always show the same value. A
 * single displayFlags int holds both the sort direction and the display mode. Related and
 * recommended manga are kept as raw JsonObjects and are parsed on demand with a Gson instance
 * taken lazily from Injekt. Rating and status helpers turn stored strings into display text, and
 * equality depends only on manga_id.
 */
package app.history.model

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.cyvilix.client.model.container.Container
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.source.model.SManga
import com.cyvilix.client.source.model.SMangaImpl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

open class MangaImpl : MangaInfo {

    override lateinit var url: String

    override var artist: String? = null

    override var author: String? = null

    override var description: String? = null

    override var genre: String? = null

    override var initialized: Boolean = false

    // default source id
    override var source: Long = 2023548274

    /**
     * Bit 1 is the sort direction, read by isAscending and rewritten by setSortFlags. Bit 0x100 is
     * exposed unshifted as displayMode. For example, 0x101 gives displayMode 256 and isAscending
     * false.
     */
    override var displayFlags: Int = 0

    override var unreadCount: Int = 0

    // bit 0x100 of the display flags
    override val displayMode: Int
        get() = displayFlags and 0x100

    // ascending when the lowest flag bit is clear
    override val isAscending: Boolean
        get() = (displayFlags and 1) == 0

    /**
     * MangaInfo.last_fetch reads and writes this same field, so setting either one changes the
     * other.
     */
    override var dateAdded: Long = 0

    override var isFavorite: Boolean = false

    /**
     * Private backing fields for the snake_case properties below. Each override only reads or
     * writes one of them.
     */
    private var kunMangaId: Long? = null

    private var ageRating: String? = null

    private var coverImage: String? = null

    private var latestChapterId: String? = null

    private var latestChapterName: String? = null

    private var relatedManga: JsonObject? = null

    private var relatedRecommendations: JsonObject? = null

    private var mangaDescription: String? = null

    private var featured: String? = null

    private var folderName: String? = null

    private var genreIds: String? = null

    /**
     * Starts at 0, not null. So two instances that were never given an id compare equal and share
     * a hash code.
     */
    private var mangaId: Long? = 0

    private var published: String? = null

    private var rank: String? = null

    private var rating: String? = null

    private var ratingByUser: String? = null

    /**
     * The per-user flags are strings that default to "No". allowComment defaults to "Yes".
     */
    private var ratedByUser: String? = "No"

    private var favoriteByUser: String? = "No"

    private var planToWatchByUser: String? = "No"

    private var watchedByUser: String? = "No"

    private var watchingByUser: String? = "No"

    private var droppedByUser: String? = "No"

    private var allowComment: String? = "Yes"

    private var ratingUserCount: String? = null

    private var releaseDate: String? = null

    /**
     * Gson fills this from the JSON key manga_name. Reading it before it is set throws.
     */
    @SerializedName("manga_name")
    override lateinit var title: String

    override var status: Int = 0

    /**
     * Filled from manga_cover_image_url. It is stored apart from manga_cover_image.
     */
    @SerializedName("manga_cover_image_url")
    override var thumbnail_url: String? = null

    private var theater: String? = null

    private var theaterId: String? = null

    private var updatedAt: String? = null

    /**
     * Resolved from Injekt on first use, so Gson must be registered there before either parsing
     * method runs. The delegate field is transient, and Gson skips transient fields by default.
     */
    @delegate:Transient
    val gsonLazy: Gson by lazy { Injekt.getInstance(object : FullTypeReference<Gson>() {}.type) }

    override var latest_chapter_id: String?
        get() = latestChapterId
        set(value) {
            latestChapterId = value
        }

    override var latest_chapter_name: String?
        get() = latestChapterName
        set(value) {
            latestChapterName = value
        }

    override var related_manga: JsonObject?
        get() = relatedManga
        set(value) {
            relatedManga = value
        }

    override var related_recommendations: JsonObject?
        get() = relatedRecommendations
        set(value) {
            relatedRecommendations = value
        }

    override var manga_rating_by_user: String?
        get() = ratingByUser
        set(value) {
            ratingByUser = value
        }

    override var manga_rated_by_user: String?
        get() = ratedByUser
        set(value) {
            ratedByUser = value
        }

    override var manga_favorite_by_user: String?
        get() = favoriteByUser
        set(value) {
            favoriteByUser = value
        }

    override var manga_plan_to_watch_by_user: String?
        get() = planToWatchByUser
        set(value) {
            planToWatchByUser = value
        }

    override var manga_watched_by_user: String?
        get() = watchedByUser
        set(value) {
            watchedByUser = value
        }

    override var manga_watching_by_user: String?
        get() = watchingByUser
        set(value) {
            watchingByUser = value
        }

    override var manga_dropped_by_user: String?
        get() = droppedByUser
        set(value) {
            droppedByUser = value
        }

    override var allow_comment: String?
        get() = allowComment
        set(value) {
            allowComment = value
        }

    override var kun_manga_id: Long?
        get() = kunMangaId
        set(value) {
            kunMangaId = value
        }

    override var manga_age_rating: String?
        get() = ageRating
        set(value) {
            ageRating = value
        }

    override var manga_cover_image: String?
        get() = coverImage
        set(value) {
            coverImage = value
        }

    override var manga_description: String?
        get() = mangaDescription
        set(value) {
            mangaDescription = value
        }

    override var manga_featured: String?
        get() = featured
        set(value) {
            featured = value
        }

    override var manga_folder_name: String?
        get() = folderName
        set(value) {
            folderName = value
        }

    override var manga_genre_ids: String?
        get() = genreIds
        set(value) {
            genreIds = value
        }

    /**
     * Has no backing field of its own and throws if read before it is assigned.
     */
    override lateinit var manga_genres: String

    override var manga_id: Long?
        get() = mangaId
        set(value) {
            mangaId = value
        }

    override var manga_published: String?
        get() = published
        set(value) {
            published = value
        }

    override var manga_rank: String?
        get() = rank
        set(value) {
            rank = value
        }

    override var manga_rating: String?
        get() = rating
        set(value) {
            rating = value
        }

    override var manga_rating_user_count: String?
        get() = ratingUserCount
        set(value) {
            ratingUserCount = value
        }

    override var manga_release_date: String?
        get() = releaseDate
        set(value) {
            releaseDate = value
        }

    /**
     * get_manga_status_tran reads this, so it must be set before that call.
     */
    override lateinit var manga_status: String

    override var manga_theater: String?
        get() = theater
        set(value) {
            theater = value
        }

    override var manga_theater_id: String?
        get() = theaterId
        set(value) {
            theaterId = value
        }

    override var manga_updated_at: String?
        get() = updatedAt
        set(value) {
            updatedAt = value
        }


    /**
     * Passes the work straight to the inherited default copyFrom.
     */
    override fun copyFrom(other: SManga) {
        super.copyFrom(other)
    }

    // Replaces only the lowest bit of the display flags.
    override fun setSortFlags(flags: Int) {
        // Clears bit 1, then ORs in bit 1 of flags. For example, displayFlags 0x101 with flags 2
        // gives 0x100, which leaves displayMode unchanged and makes isAscending true.
        displayFlags = displayFlags and 1.inv() or (flags and 1)
    }

    override fun RecommendManga(): Container<Recommendation>? {
        // Both a missing object and an empty JSON object "{}" give null. Anything else is parsed
        // from its JSON text.
        return when (related_recommendations?.toString()) {
            "{}" -> null
            null -> null
            else -> {
                // The JSON text of the JsonObject is parsed with kotson's reified fromJson into a
                // Container of Recommendation.
                gsonLazy.fromJson<Container<Recommendation>>(related_recommendations.toString())
            }
        }
    }

    override fun RelatedManga(): Container<SMangaImpl>? {
        // Follows the same null and "{}" rules as RecommendManga, but parses into a Container of
        // SMangaImpl.
        return when (related_manga?.toString()) {
            "{}" -> null
            null -> null
            else -> {
                gsonLazy.fromJson<Container<SMangaImpl>>(related_manga.toString())
            }
        }
    }

    override fun get_manga_ratings(): String {
        // Whether the score is shown depends only on the user count. A null or empty count gives
        // "--" even when a rating exists.
        return if (ratingUserCount.isNullOrEmpty()) {
            "--"
        } else {
            // For example, rating "8.5" with count "120" puts "8.5/10" first and the count inside
            // the fixed Arabic text.
            String.format("%s/10 من (%s شخص)", rating, ratingUserCount)
        }
    }

    override fun get_manga_status_tran(): String {
        // Maps three English status values to fixed Arabic labels. Any other value falls back to
        // one default label.
        return when (manga_status) {
            "Ongoing" -> "مستمر"
            "Completed" -> "مكتمل"
            "Not Yet Aired" -> "لم يتم بثه بعد"
            else -> "غير معرف"
        }
    }

    override fun mangaRating(): String {
        return if (rating.isNullOrEmpty()) {
            "--"
        } else {
            // Reached only when rating is non-null and non-empty.
            rating!!
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class MangaImpl, so an instance of any subclass never equals
        // a MangaImpl.
        if (other?.javaClass == MangaImpl::class.java) {
            other as MangaInfo
            return (this.manga_id == other.manga_id)
        }
        return false
    }

    /**
     * A null manga_id hashes to 0, the same as the default id of 0.
     */
    override fun hashCode(): Int {
        return manga_id.hashCode()
    }

}
