/*
 * Decides how many grid columns each item spans: series grid cards take one cell, and any other
 * view type fills the whole row.
 */
package app.search.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.cyvilix.client.R
import com.cyvilix.client.widget.AutofitRecyclerView

class GridSpanSizeLookup(private val recyclerView: AutofitRecyclerView): GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = recyclerView.adapter?.getItemViewType(position)
        // A null view type, as when no adapter is set, also gives a span of 1.
        return if (viewType != R.layout.series_grid_item && viewType != null)
            recyclerView.spanCount
        else
            1
    }
}
