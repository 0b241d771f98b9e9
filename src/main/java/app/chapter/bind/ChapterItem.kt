/*
 * Wraps a ChapterInfo and its MangaInfo as a FlexibleAdapter row, forwarding all ChapterInfo
 * members to the wrapped chapter. Binding fills a ChapterViewHolder with the trimmed name, a
 * delete or download icon, page progress and download status. Status is read from downloadInfo
 * when one is attached, else from downloadStatus.
 */
package app.chapter.bind

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.download.model.DownloadInfo
import app.history.model.ChapterInfo
import app.history.model.MangaInfo
import com.cyvilix.client.R
import app.util.setImageTint
import app.util.themeColor
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class ChapterItem(val chapter: ChapterInfo, val manga: MangaInfo) : AbstractFlexibleItem<RecyclerView.ViewHolder>(), ChapterInfo by chapter {

    /**
     * Fallback status used when downloadInfo is null; ChapterSaver resets it to 0 after deletion.
     */
    var downloadStatus: Int = 0

    @Transient
    var downloadInfo: DownloadInfo? = null

    /**
     * Equality and hashCode both use chapter_id, so items wrapping different ChapterInfo objects
     * for one chapter match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ChapterItem -> chapter.chapter_id == other.chapter.chapter_id
            else -> this === other
        }
    }

    override fun hashCode(): Int {
        return chapter.chapter_id.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.series_chapter_item
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RecyclerView.ViewHolder {
        return ChapterViewHolder(view, adapter as ChapterAdapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holder = viewHolder as ChapterViewHolder
        val titleView = holder.series_chapter_title
        titleView.text = chapter.name.trim()
        val downloadDeleteIcon = holder.series_chapter_download_delete

        // Status 3 counts as complete and shows the delete icon; any other status shows the
        // download icon.
        if(isDownloadComplete) {
            downloadDeleteIcon.setImageTint(R.drawable.ic_delete_black_22dp, holder.view.context.themeColor(R.attr.icon_color))

        } else downloadDeleteIcon.setImageTint(R.drawable.ic_file_download_black_24dp, holder.view.context.themeColor(R.attr.icon_color))

        val commentIcon = holder.chapter_comment
        commentIcon.setImageTint(R.drawable.ic_chat_black_18dp, holder.view.context.themeColor(R.attr.icon_color))

        holder.chapter_pages.text =
            when {
                // Unread chapters with pagesLeft above zero show pagesLeft + 1, e.g. 4 gives 5;
                // otherwise the label is cleared.
                !chapter.read && chapter.pagesLeft > 0 -> holder.itemView.context.getString(
                    R.string.chapter_progress,
                    chapter.pagesLeft + 1
                )
                else -> ""
            }

        holder.setDownloadStatus((downloadInfo?.status) ?: this.downloadStatus)
        holder.updateWatchedIndicator(this)
    }

    val isDownloadComplete: Boolean
        get() = ((downloadInfo?.status) ?: this.downloadStatus) == 3
}
