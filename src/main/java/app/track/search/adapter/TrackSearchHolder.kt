/*
 * Holds a search row's view binding and its adapter, so the click listener can reach the selection
 * state.
 */
package app.track.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.TrackSearchItemBinding

class TrackSearchHolder(
    val binding: TrackSearchItemBinding,
    val adapter: TrackSearchAdapter,
) : RecyclerView.ViewHolder(binding.root)
