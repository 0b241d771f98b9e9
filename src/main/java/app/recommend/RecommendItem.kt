/*
 * Wraps one Recommendation as a list item, and its recommendationType picks both the layout and
 * the holder class. Type 1 gives the header layout with RecommendationHolder, type 2 gives the
 * body layout with RecommendationUserHolder, and any other value gives the full item layout. Every
 * holder is built by casting the adapter, so this item only works inside a RecommendationAdapter.
 */
package app.recommend

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.client.R
import com.cyvilix.client.model.recommend.Recommendation
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class RecommendItem(val recommendation: Recommendation) : AbstractFlexibleItem<RecyclerView.ViewHolder>() {

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): RecyclerView.ViewHolder {
        return when (recommendation.recommendationType) {
            1 -> RecommendationHolder(
                view,
                adapter as RecommendationAdapter
            )
            2 -> RecommendationUserHolder(
                view,
                adapter as RecommendationAdapter
            )
            else -> RecommendationFullHolder(view, adapter as RecommendationAdapter)
        }
    }

    /**
     * Equality is by identity only, so two items that wrap equal recommendations still count as
     * distinct for the adapter.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun getLayoutRes() = when (recommendation.recommendationType) {
        1 -> R.layout.recommend_header
        2 -> R.layout.recommend_body
        else -> R.layout.recommend_item
    }

    /**
     * The cast assumes that createViewHolder built this holder, because all three holder choices
     * must be RecommendHolder subclasses.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        (holder as RecommendHolder).bindRecommendation(recommendation)
    }
}
