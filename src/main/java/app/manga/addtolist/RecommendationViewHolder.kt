package app.manga.addtolist

import android.view.View
import app.ui.base.holder.BaseChapterHolder
import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * Adds nothing to BaseChapterHolder beyond exposing the view as a property.
 */
class RecommendationViewHolder(val view: View, adapter: FlexibleAdapter<*>) :
    BaseChapterHolder(view, adapter)
