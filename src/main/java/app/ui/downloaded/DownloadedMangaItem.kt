/*
 * Wraps one downloaded manga and its downloaded-chapter count as a grid item, creating a
 * DownloadedMangaViewHolder and binding both values into it. MangaInfo is delegated to the wrapped
 * manga, so fields such as manga_id and title read straight through.
 */
package app.ui.downloaded

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.history.model.MangaInfo
import com.cyvilix.client.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class DownloadedMangaItem(
        val manga: MangaInfo,
        private val downloadedCount: Int
) : AbstractFlexibleItem<AbstractDownloadedHolder>(), MangaInfo by manga {

    override fun getLayoutRes(): Int = R.layout.downloaded_grid_item

    override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): AbstractDownloadedHolder {
        return DownloadedMangaViewHolder(view, adapter)
    }

    override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
            holder: AbstractDownloadedHolder,
            position: Int,
            payloads: MutableList<Any?>?
    ) {
        // The cast holds because createViewHolder always builds this holder type.
        val viewHolder = (holder as DownloadedMangaViewHolder)

        viewHolder.bind(manga, downloadedCount)
    }

    /**
     * Identity is by manga_id alone, so two items for the same manga with different counts compare
     * equal; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DownloadedMangaItem) {
            return manga.manga_id == other.manga.manga_id
        }
        return false
    }

    override fun hashCode(): Int {
        return manga.manga_id.hashCode()
    }

}
