/*
 * Adapts an SManga into a FlexibleAdapter row and delegates every SManga member to the wrapped
 * manga, so the item can be passed wherever an SManga is expected. Equality and hashing use only
 * manga_id. Binding hands the item to the holder's bind, and the holder is a SeriesViewHolder for
 * the series_related_item layout.
 */
package app.manga.addtolist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalogue.ui.BaseSeriesHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import com.cyvilix.client.R
import com.cyvilix.client.source.model.SManga

class RelatedMangaItem(val manga: SManga) : AbstractFlexibleItem<RecyclerView.ViewHolder>(), SManga by manga {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is RelatedMangaItem) {
            // manga_id comes from the wrapped manga through delegation, so items wrapping the same
            // id are equal.
            return manga_id == other.manga_id
        }
        return false
    }

    override fun hashCode(): Int {
        return manga_id.hashCode()
    }

    override fun getLayoutRes() = R.layout.series_related_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        return SeriesViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        (holder as BaseSeriesHolder).bind(this)
    }
}
