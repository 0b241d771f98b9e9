/*
 * Base list row on FlexibleAdapter's view holder; findViewCached searches itemView on each call
 * and returns null for an absent id.
 */
package app.ui.base.holder

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Base of the app's list rows.
 */
abstract class BaseViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

    open fun findViewCached(id: Int): View? = itemView.findViewById(id)
}
