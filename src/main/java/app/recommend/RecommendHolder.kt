/*
 * Base view holder for recommendation rows, where each subclass fills its views from one
 * Recommendation through bindRecommendation.
 */
package app.recommend

import android.view.View
import app.ui.base.holder.BaseViewHolder
import com.cyvilix.client.model.recommend.Recommendation
import eu.davidea.flexibleadapter.FlexibleAdapter

abstract class RecommendHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : BaseViewHolder(view, adapter) {

    abstract fun bindRecommendation(recommendation: Recommendation)
}
