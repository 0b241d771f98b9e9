/*
 * Click handler that moves the adapter's single selection to this row.
 */
package app.track.search.adapter

import android.view.View

class ItemClickListener(
    val holder: TrackSearchHolder,
    val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val adapter = holder.adapter
        val previousPosition = adapter.selectedPosition
        // A repeat tap on the selected row skips all notifications and only re-checks it.
        // Otherwise the old row gets an UncheckPayload partial update, and the new item is
        // reported, or null if the position is out of range.
        if (previousPosition != position) {
            adapter.selectedPosition = position
            adapter.notifyItemChanged(previousPosition, UncheckPayload)
            adapter.onSelectionChanged(adapter.items.getOrNull(position))
        }
        holder.binding.root.isChecked = true
    }
}
