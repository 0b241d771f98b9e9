/*
 * Routes a click on a chapter row to one of the adapter's listeners. The row's item is read
 * through the owning holder at click time, using its current adapter position. Each branch does
 * nothing when that item is null, so a click on a row that no longer maps to an item is dropped.
 */
package app.chapter.bind

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.cyvilix.client.R

import com.cyvilix.client.R.id as ViewIds
import app.util.setImageTint
import app.util.themeColor


/**
 * kind 0 handles the download button, 1 opens the chapter's comments, 2 reports watched state; other kinds
 * throw NullPointerException.
 */
class ChapterClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val holder = owner as ChapterViewHolder
                val item = holder.adapter.getItem(holder.adapterPosition)
                if (item != null) {
                    // The icon is chosen from the state before the click: a downloaded item gets
                    // the delete icon and any other item the download icon. Both are tinted with
                    // the theme's icon colour, and the icon is set before the listener is told.
                    if (item.isDownloaded) {
                        val deleteButton =
                            holder.findCachedView(ViewIds.series_chapter_download_delete) as ImageView
                        val context: Context = holder.view.context
                        deleteButton.setImageTint(R.drawable.ic_delete_black_22dp, context.themeColor(R.attr.icon_color))
                    } else {
                        val deleteButton =
                            holder.findCachedView(ViewIds.series_chapter_download_delete) as ImageView
                        val context: Context = holder.view.context
                        deleteButton.setImageTint(R.drawable.ic_file_download_black_24dp, context.themeColor(R.attr.icon_color))
                    }
                    // The listener gets the same downloaded flag that chose the icon.
                    holder.adapter.downloadListener.onDownloadClick(holder.adapterPosition, item.isDownloaded)
                }
            }

            1 -> {
                val holder = owner as ChapterViewHolder
                val item = holder.adapter.getItem(holder.adapterPosition)
                if (item != null) {
                    holder.adapter.commentListener.onCommentClick(item.chapter_id)
                }
            }

            2 -> {
                val holder = owner as ChapterViewHolder
                val item = holder.adapter.getItem(holder.adapterPosition)
                if (item != null) {
                    // Only the exact string "Yes" counts as watched; any other value, null
                    // included, gives false.
                    val watched = item.chapter_watched_history_by_user == "Yes"
                    holder.adapter.watchedListener.onWatchedClick(item, watched)
                }
            }

            else -> throw NullPointerException()
        }
    }
}
