/*
 * Wraps one SManga so it can be shown as a row in a FlexibleAdapter list, and also implements
 * SManga by forwarding every property and method to the wrapped instance, so writes through the
 * item change that instance. Rows are identified by manga_id alone, which lets the adapter treat a
 * reloaded copy of a series as the same row. The layout is read from the list-mode preference each
 * time it is asked for. The holder class is chosen from the kind of RecyclerView the adapter is
 * attached to, and binding just hands the wrapped manga to that holder.
 */
package app.catalogue.ui

import android.view.View
import com.f2prateek.rx.preferences.Preference
import com.google.gson.JsonObject
import com.cyvilix.client.R
import com.cyvilix.client.model.container.Container
import com.cyvilix.client.model.recommend.Recommendation
import com.cyvilix.client.source.model.SManga
import com.cyvilix.client.source.model.SMangaImpl
import com.cyvilix.client.widget.AutofitRecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.recyclerview.widget.RecyclerView
import app.util.getOrDefault

/**
 * catalogueAsList is kept as a live Preference rather than a Boolean, so each layout lookup sees
 * the current setting.
 */
class CatalogueMangaItem(val manga: SManga, val catalogueAsList: Preference<Boolean>) : AbstractFlexibleItem<BaseSeriesHolder>(), SManga {

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CatalogueMangaItem) {
            // Only the id is compared, so two items wrapping different objects with the same
            // manga_id are equal; two items whose ids are both null are also equal.
            return manga.manga_id == other.manga.manga_id
        }
        return false
    }

    /**
     * This matches equals by hashing the same id. A null manga_id hashes to 0 through Kotlin's
     * nullable hashCode.
     */
    override fun hashCode() = manga.manga_id.hashCode()

    override fun getLayoutRes(): Int {
        // FlexibleAdapter uses the layout resource as the view type by default, so changing the
        // preference makes newly bound rows use the other layout. Existing view holders keep the
        // layout they were inflated with.
        return if (catalogueAsList.getOrDefault()) R.layout.series_list_item else R.layout.series_grid_item
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): BaseSeriesHolder {
        // The holder class depends only on the RecyclerView type, not on which layout was
        // inflated. Both holders must therefore cope with either layout's views.
        return if (adapter.recyclerView is AutofitRecyclerView)
            SeriesHolder(view, adapter) else MangaItemHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: BaseSeriesHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so every partial update does a full rebind of the manga.
        holder.bind(manga)
    }

    /** Delegated SManga members */
    override fun mangaRating(): String? = manga.mangaRating()
    /**
     * From here on, each member forwards to the same property or method of the wrapped manga.
     */
    override var artist: String?
        get() = manga.artist
        set(value) { manga.artist = value }
    override var author: String?
        get() = manga.author
        set(value) { manga.author = value }
    override var description: String?
        get() = manga.description
        set(value) { manga.description = value }
    override var allow_comment: String?
        get() = manga.allow_comment
        set(value) { manga.allow_comment = value }
    override var genre: String?
        get() = manga.genre
        set(value) { manga.genre = value }
    override var initialized: Boolean
        get() = manga.initialized
        set(value) { manga.initialized = value }
    override var kun_manga_id: Long?
        get() = manga.kun_manga_id
        set(value) { manga.kun_manga_id = value }
    override var latest_chapter_id: String?
        get() = manga.latest_chapter_id
        set(value) { manga.latest_chapter_id = value }
    override var latest_chapter_name: String?
        get() = manga.latest_chapter_name
        set(value) { manga.latest_chapter_name = value }
    override var manga_age_rating: String?
        get() = manga.manga_age_rating
        set(value) { manga.manga_age_rating = value }
    override var manga_cover_image: String?
        get() = manga.manga_cover_image
        set(value) { manga.manga_cover_image = value }
    override var manga_description: String?
        get() = manga.manga_description
        set(value) { manga.manga_description = value }
    override var manga_dropped_by_user: String?
        get() = manga.manga_dropped_by_user
        set(value) { manga.manga_dropped_by_user = value }
    override var manga_favorite_by_user: String?
        get() = manga.manga_favorite_by_user
        set(value) { manga.manga_favorite_by_user = value }
    override var manga_featured: String?
        get() = manga.manga_featured
        set(value) { manga.manga_featured = value }
    override var manga_folder_name: String?
        get() = manga.manga_folder_name
        set(value) { manga.manga_folder_name = value }
    override var manga_genre_ids: String?
        get() = manga.manga_genre_ids
        set(value) { manga.manga_genre_ids = value }
    override var manga_genres: String
        get() = manga.manga_genres
        set(value) { manga.manga_genres = value }
    override var manga_id: Long?
        get() = manga.manga_id
        set(value) { manga.manga_id = value }
    override var manga_plan_to_watch_by_user: String?
        get() = manga.manga_plan_to_watch_by_user
        set(value) { manga.manga_plan_to_watch_by_user = value }
    override var manga_published: String?
        get() = manga.manga_published
        set(value) { manga.manga_published = value }
    override var manga_rank: String?
        get() = manga.manga_rank
        set(value) { manga.manga_rank = value }
    override var manga_rated_by_user: String?
        get() = manga.manga_rated_by_user
        set(value) { manga.manga_rated_by_user = value }
    override var manga_rating: String?
        get() = manga.manga_rating
        set(value) { manga.manga_rating = value }
    override var manga_rating_by_user: String?
        get() = manga.manga_rating_by_user
        set(value) { manga.manga_rating_by_user = value }
    override var manga_rating_user_count: String?
        get() = manga.manga_rating_user_count
        set(value) { manga.manga_rating_user_count = value }
    override var manga_release_date: String?
        get() = manga.manga_release_date
        set(value) { manga.manga_release_date = value }
    override var manga_status: String
        get() = manga.manga_status
        set(value) { manga.manga_status = value }
    override var manga_theater: String?
        get() = manga.manga_theater
        set(value) { manga.manga_theater = value }
    override var manga_theater_id: String?
        get() = manga.manga_theater_id
        set(value) { manga.manga_theater_id = value }
    override var manga_updated_at: String?
        get() = manga.manga_updated_at
        set(value) { manga.manga_updated_at = value }
    override var manga_watched_by_user: String?
        get() = manga.manga_watched_by_user
        set(value) { manga.manga_watched_by_user = value }
    override var manga_watching_by_user: String?
        get() = manga.manga_watching_by_user
        set(value) { manga.manga_watching_by_user = value }
    override var related_manga: JsonObject?
        get() = manga.related_manga
        set(value) { manga.related_manga = value }
    override var related_recommendations: JsonObject?
        get() = manga.related_recommendations
        set(value) { manga.related_recommendations = value }
    override var status: Int
        get() = manga.status
        set(value) { manga.status = value }
    override var thumbnail_url: String?
        get() = manga.thumbnail_url
        set(value) { manga.thumbnail_url = value }
    override var title: String
        get() = manga.title
        set(value) { manga.title = value }
    override var url: String
        get() = manga.url
        set(value) { manga.url = value }
    override fun get_manga_ratings(): String = manga.get_manga_ratings()
    override fun get_manga_status_tran(): String = manga.get_manga_status_tran()

    override fun RecommendManga(): Container<Recommendation>? = manga.RecommendManga()

    override fun RelatedManga(): Container<SMangaImpl>? = manga.RelatedManga()

    /**
     * This copies into the wrapped manga, so the item's forwarded properties show the new values
     * at once.
     */
    override fun copyFrom(other: SManga) { manga.copyFrom(other) }
}

/**
 * The item of the user's own lists, which are catalogue lists.
 */
typealias PublishItem = CatalogueMangaItem
