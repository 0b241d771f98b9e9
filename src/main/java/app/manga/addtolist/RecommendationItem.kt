package app.manga.addtolist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.ProgressTarget
import app.support.ImageRequests
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import kotlinx.android.synthetic.main.series_recommendation_item.*

class RecommendationItem(val recommendation: Recommendation) : x.a.b.n.a() {

    // Two items are equal when they point at the same recommended manga, whatever their names or
    // covers; hashCode uses the same id so both stay consistent.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is RecommendationItem) {
            return recommendation.recommended_manga_id == other.recommendation.recommended_manga_id
        }
        return false
    }

    override fun hashCode(): Int {
        return recommendation.recommended_manga_id.hashCode()
    }

    override fun c() = R.layout.series_recommendation_item

    override fun a(view: View, adapter: x.a.b.e_2<*>): RecyclerView.ViewHolder {
        return SearchResultViewHolder(view, adapter)
    }

    override fun a(
        adapter: x.a.b.e_2<*>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        holder as SearchResultViewHolder
        holder.seriesRecommendTitle.text = recommendation.recommended_manga_name
        // Drop any pending image request before loading a new cover
        ImageRequests.forView(holder.itemView, "itemView").a(holder.seriesRecommendImage)
        // An empty cover URL starts no request; only the pending request above is dropped, and the
        // cover view is left as that call leaves it.
        if (recommendation.recommended_manga_cover_image_url.isNotEmpty()) {
            ImageRequests.forView(holder.itemView, "itemView").a(recommendation.recommended_manga_cover_image_url)
                .a_6(e.e.a.q.n.k.b).g().a(android.R.color.transparent)
                .a(ProgressTarget(holder.seriesRecommendImage, holder.progress))
        }
    }
}
