/*
 * Wraps one Recommendation as a FlexibleAdapter row that shows its name and cover image. Equality
 * and hashing use only the recommended manga id, so two items with the same id count as equal even
 * if their names or covers differ. The adapter builds a RecommendationViewHolder for the
 * series_recommendation_item layout. Binding sets the title and loads the cover through Glide into
 * a target that also drives the holder's progress view.
 */
package app.manga.addtolist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.widget.ProgressImageTarget as ProgressTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import kotlinx.android.synthetic.main.series_recommendation_item.*

class RecommendationItem(val recommendation: Recommendation) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    // Equal only to another RecommendationItem with the same recommended manga id. Any other type
    // is unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is RecommendationItem) {
            return recommendation.recommended_manga_id == other.recommendation.recommended_manga_id
        }
        return false
    }

    // Hashes the same id that equals compares, which keeps the two consistent for the adapter's
    // lookups.
    override fun hashCode(): Int {
        return recommendation.recommended_manga_id.hashCode()
    }

    override fun getLayoutRes() = R.layout.series_recommendation_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        return RecommendationViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // This cast throws ClassCastException if the adapter passes in a holder of any other type.
        holder as RecommendationViewHolder
        holder.seriesRecommendTitle.text = recommendation.recommended_manga_name
        // Drop any pending image request before loading a new cover
        Glide.with(holder.itemView).clear(holder.seriesRecommendImage)
        // With an empty URL the image cleared above stays blank, so a recycled row never keeps the
        // previous cover.
        if (recommendation.recommended_manga_cover_image_url.isNotEmpty()) {
            // DATA caches the original downloaded bytes on disk. centerCrop and a transparent
            // placeholder fill the view while the image loads.
            Glide.with(holder.itemView).load(recommendation.recommended_manga_cover_image_url)
                .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().placeholder(android.R.color.transparent)
                .into(ProgressTarget(holder.seriesRecommendImage, holder.progress))
        }
    }
}
