package app.manga.addtolist

import android.view.View
import app.ui.base.holder.BaseViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * Adds nothing to BaseViewHolder beyond exposing the view as a property.
 */
class RecommendationViewHolder(val view: View, adapter: FlexibleAdapter<*>) :
    BaseViewHolder(view, adapter)
