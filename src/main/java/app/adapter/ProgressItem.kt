/*
 * Shows a loading row at the end of a FlexibleAdapter list. The adapter inflates progress_item and
 * gets a Holder from createViewHolder. Binding changes nothing, and the holder only looks up its
 * ProgressBar.
 */
package app.adapter

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.client.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The spinner row that an endless list shows at its end while the next page loads.
 */
class ProgressItem : AbstractFlexibleItem<ProgressItem.Holder>() {

    override fun getLayoutRes() = R.layout.progress_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = Holder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {}

    /**
     * Equality is by identity, so two ProgressItem instances never count as the same row; hashCode
     * matches it.
     */
    override fun equals(other: Any?) = this === other

    override fun hashCode() = System.identityHashCode(this)

    class Holder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        // Looked up once when the holder is created, so progress_item must contain progress_bar.
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    }
}
