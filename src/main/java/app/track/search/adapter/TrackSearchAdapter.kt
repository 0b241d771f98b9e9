/*
 * RecyclerView adapter for search results with single-choice selection. items holds the results,
 * and selectedPosition is the one checked row. Each bind draws a row and attaches an
 * ItemClickListener, which changes the selection. The old row is deselected by a partial rebind
 * carrying UncheckPayload, which clears only its checked state instead of redrawing the whole row.
 */
package app.track.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.TrackSearchItemBinding
import com.cyvilix.client.R
import com.cyvilix.client.model.MangaPagingItem
import util.extensions.requestManager

class TrackSearchAdapter(val onSelectionChanged: (MangaPagingItem?) -> Unit) :
    RecyclerView.Adapter<TrackSearchHolder>() {
    /**
     * The currently selected item in the result list.
     */
    var selectedPosition: Int = -1

    /**
     * The current list of queried contents.
     */
    var items: List<MangaPagingItem> = emptyList()

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TrackSearchHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is inflated with attachToRoot false because RecyclerView adds the view itself.
        val binding = TrackSearchItemBinding.bind(
            inflater.inflate(R.layout.track_search_item, parent, false)
        )
        return TrackSearchHolder(binding, this)
    }

    override fun onBindViewHolder(
        holder: TrackSearchHolder,
        position: Int,
    ) {
        val item = items[position]
        with(holder.binding) {
            // The checked state is recomputed on every bind, so a recycled view does not keep
            // another row's check.
            root.isChecked = position == holder.adapter.selectedPosition
            // The listener captures the position at bind time and is replaced on every bind.
            root.setOnClickListener(ItemClickListener(holder, position))
            trackSearchTitle.text = item.manga_name
            // The cover is cleared first so a recycled row does not keep the previous image when
            // this item has no URL.
            holder.itemView.requestManager().clear(trackSearchCover)
            // An empty URL skips loading and leaves the cover cleared.
            if (item.manga_cover_url.length > 0) {
                holder.itemView.requestManager().load(item.manga_cover_url)
                    .into(trackSearchCover)
            }
            // The status and type values are each hidden together with their labels when blank, so
            // a status of "  " hides both status views.
            val hasStatus = item.manga_status.isNotBlank()
            trackSearchStatus.visibility = if (hasStatus) View.VISIBLE else View.GONE
            trackSearchStatusResult.visibility = if (hasStatus) View.VISIBLE else View.GONE
            if (hasStatus) {
                trackSearchStatusResult.text = item.get_manga_status_tran()
            }
            val hasType = item.manga_type.isNotBlank()
            trackSearchType.visibility = if (hasType) View.VISIBLE else View.GONE
            trackSearchTypeResult.visibility = if (hasType) View.VISIBLE else View.GONE
            if (hasType) {
                trackSearchTypeResult.text = item.get_manga_type_tran()
            }
            // The summary is hidden on every bind.
            trackSearchSummary.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(
        holder: TrackSearchHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is checked. When it is UncheckPayload, the row just loses its
        // check; anything else falls through to the default, which calls the full two-argument
        // bind.
        if (payloads.getOrNull(0) == UncheckPayload) {
            holder.binding.root.isChecked = false
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
