/*
 * Binds one history row into the recent_item layout of a RecentAdapter: the manga's title, the
 * chapter name and a cover loaded through Glide. Equality and hash follow the wrapped history, so
 * items holding equal rows count as the same.
 */
package app.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.history.model.MangaChapterHistory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvilix.client.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * A row of the reading history: the manga, the chapter last read in it and its cover.
 */
class RecentItem(val mangaChapterHistory: MangaChapterHistory?) : AbstractFlexibleItem<RecentViewHolder>() {

    override fun getLayoutRes() = R.layout.recent_item

    /**
     * The cast fails for any adapter other than RecentAdapter.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        RecentViewHolder(view, adapter as RecentAdapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: RecentViewHolder,
                                position: Int, payloads: MutableList<Any>) {
        // A null history leaves the holder's views as they were last bound.
        val history = mangaChapterHistory ?: return
        holder.itemView.findViewById<TextView>(R.id.title).text = history.manga.title
        holder.itemView.findViewById<TextView>(R.id.chapter_title).text = history.chapter?.name
        val cover = holder.itemView.findViewById<ImageView>(R.id.cover)
        // Glide keeps the fetched source data on disk and crops the cover to fill the view.
        Glide.with(cover.context).load(history.manga.thumbnail_url).diskCacheStrategy(DiskCacheStrategy.DATA)
            .centerCrop().into(cover)
    }

    override fun equals(other: Any?) = other is RecentItem && other.mangaChapterHistory == mangaChapterHistory

    override fun hashCode() = mangaChapterHistory.hashCode()
}
