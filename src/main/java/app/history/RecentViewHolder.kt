/*
 * Wires three views of each history row to the adapter's listeners. The remove button, the whole
 * row and the cover image each get a RecentClickListener tagged with a constant, and onClick picks
 * the matching listener and passes the holder's current adapter position.
 */
package app.history

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import app.ui.base.holder.BaseViewHolder
import com.cyvilix.client.R

class RecentViewHolder(
  val view: View, val adapter: RecentAdapter
) : BaseViewHolder(view, adapter) {

  init {
    itemView.findViewById<ImageButton>(R.id.remove).setOnClickListener(RecentClickListener(RECENT_REMOVE_CLICKED, this))
    itemView.setOnClickListener(RecentClickListener(RECENT_ITEM_CLICKED, this))
    itemView.findViewById<ImageView>(R.id.cover).setOnClickListener(RecentClickListener(RECENT_COVER_CLICKED, this))
  }

  /**
   * Reads holder.adapterPosition when the click happens rather than when the row is bound, so the
   * position follows moves made after binding.
   */
  class RecentClickListener(
    private val clicked: Int,
    private val holder: RecentViewHolder
  ) : View.OnClickListener {

    override fun onClick(v: View) {
      when (clicked) {
        RECENT_REMOVE_CLICKED -> {
          val target = holder.adapter.removeListener
          target.removeItem(holder.adapterPosition)
        }
        RECENT_ITEM_CLICKED -> {
          val target = holder.adapter.continueListener
          target.continueReading(holder.adapterPosition)
        }
        RECENT_COVER_CLICKED -> {
          val target = holder.adapter.mangaListener
          target.openManga(holder.adapterPosition)
        }
      }
    }
  }

  companion object {
    // Which view of the row a RecentClickListener is attached to
    private const val RECENT_REMOVE_CLICKED = 0
    private const val RECENT_ITEM_CLICKED = 1
    private const val RECENT_COVER_CLICKED = 2
  }
}
