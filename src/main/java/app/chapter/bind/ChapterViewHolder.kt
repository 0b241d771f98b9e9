/*
 * View holder for a chapter row that caches view lookups by id and wires three icons to
 * ChapterClickListener at construction. Every view access, including the property getters and
 * init, goes through findCachedView, which fills the cache lazily. updateWatchedIndicator redraws
 * the eye icon from the item's watched flag, and setDownloadStatus redraws the status text from a
 * numeric code. The database parameter defaults to the instance Injekt returns for
 * ChapterDatabaseTypeToken.
 */
package app.chapter.bind

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.database.MangaDatabase
import app.ui.base.holder.BaseViewHolder
import com.cyvilix.client.R
import app.util.setImageTint as setIcon
import app.util.themeColor
import uy.kohesive.injekt.Injekt

class ChapterViewHolder(
    val view: View,
    val adapter: ChapterAdapter,
    db: MangaDatabase = Injekt.getInstance<Any>(ChapterDatabaseTypeToken().type) as MangaDatabase
) : BaseViewHolder(view, adapter) {

    /**
     * Stays null until the first lookup creates it.
     */
    var viewCache: HashMap<Int, View?>? = null

    val series_chapter_title get() = findCachedView(R.id.series_chapter_title) as TextView
    val series_chapter_download_delete get() = findCachedView(R.id.series_chapter_download_delete) as ImageView
    val chapter_comment get() = findCachedView(R.id.chapter_comment) as ImageView
    val chapter_pages get() = findCachedView(R.id.chapter_pages) as TextView

    /**
     * On a miss, looks the id up under itemView and stores the result, so a second call for
     * chapter_comment skips findViewById. A null result is stored but still counts as a miss, so
     * that lookup is repeated.
     */
    fun findCachedView(viewID: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewID]
        if (view == null) {
            val itemView = this.itemView ?: return null
            view = itemView.findViewById(viewID)
            cache[viewID] = view
        }
        return view
    }

    /**
     * Runs once per holder, so each listener is attached once and reused across rebinds; the codes
     * 0, 1 and 2 tell the three icons apart.
     */
    init {
        (findCachedView(R.id.series_chapter_download_delete) as ImageView)
            .setOnClickListener(ChapterClickListener(0, this))

        (findCachedView(R.id.chapter_comment) as ImageView)
            .setOnClickListener(ChapterClickListener(1, this))

        (findCachedView(R.id.chapter_watched_indicator) as ImageView)
            .setOnClickListener(ChapterClickListener(2, this))
    }

    fun updateWatchedIndicator(item: ChapterItem) {
        (findCachedView(R.id.chapter_watched_indicator) as ImageView)
            .apply {
                // Only the exact string "Yes" gives the accent tint; "No", null or any other value
                // gives icon_color.
                val color = if (item.chapter_watched_history_by_user == "Yes")
                    R.attr.colorAccent
                else
                    R.attr.icon_color

                setIcon(
                    R.drawable.ic_remove_red_eye_grey_600_18dp,
                    tint = view.context.themeColor(color)
                )
            }
    }

    /**
     * Codes 1 to 4 map to queued, downloading, downloaded and error. Only code 3 also swaps the
     * icon to the delete drawable; the other branches leave the icon as it was.
     */
    fun setDownloadStatus(status: Int) {
        val seriesDownloadText = findCachedView(R.id.series_download_text) as TextView
        when (status) {
            1 -> {
                seriesDownloadText.setText(R.string.chapter_queued)
            }

            2 -> {
                seriesDownloadText.setText(R.string.chapter_downloading)
            }

            3 -> {
                seriesDownloadText.setText(R.string.chapter_downloaded)

                (findCachedView(R.id.series_chapter_download_delete) as ImageView)
                    .setIcon(
                        R.drawable.ic_delete_black_22dp,
                        view.context.themeColor(R.attr.icon_color)
                    )
            }

            4 -> {
                seriesDownloadText.setText(R.string.chapter_error)
            }

            else -> {
                // Any other code, such as 0 or 5, empties the text.
                seriesDownloadText.setText("")
            }
        }
    }
}
