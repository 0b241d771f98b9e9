/*
 * Fills a downloaded-manga grid cell with the title, a count label chosen by download count, and a
 * cover loaded with Glide. Views are looked up by id and kept in a per-holder map for reuse on
 * later binds.
 */
package app.ui.downloaded

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.widget.ProgressImageTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvilix.client.R
import com.cyvilix.client.source.model.SManga
import com.cyvilix.client.widget.slayer.SingleLineTextView
import com.cyvilix.client.widget.slayer.SlayerImage
import eu.davidea.flexibleadapter.FlexibleAdapter

class DownloadedMangaViewHolder(
        private val rootView: View,
        adapter: FlexibleAdapter<*>
) : AbstractDownloadedHolder(rootView, adapter) {

    /**
     * Cache to store views for faster access.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Lazily initialize and return a view by finding it by its ID.
     *
     * @param viewId the view to return.
     * @return the view, or null if not found.
     */
    fun getViewById(viewId: Int): View? {
        // The map is created on first call. getOrPut recomputes null entries, so only views that
        // were found stay cached.
        if (viewCache == null) viewCache = mutableMapOf()
        return viewCache!!.getOrPut(viewId) { itemView?.findViewById(viewId) }
    }

    fun bind(item: SManga, downloadCount: Int) {
        val title = getViewById(R.id.seriesTitle) as SingleLineTextView
        title.text = item.title

        val downloadTextView = getViewById(R.id.downloadCount) as TextView
        // For example, 1 and 2 use fixed strings, 5 gives the "few" string with 5, and 0 or 11
        // give the "others" string with the count.
        downloadTextView.text = when (downloadCount) {
            1 -> rootView.context.getString(R.string.label_downloaded_count_one)
            2 -> rootView.context.getString(R.string.label_downloaded_count_two)
            in 3..10 -> rootView.context.getString(R.string.label_downloaded_count_few, downloadCount)
            else -> rootView.context.getString(R.string.label_downloaded_count_others, downloadCount)
        }

        val coverUrl = item.thumbnail_url

        // Clearing the recycled image view first cancels any earlier cover request bound to it, so
        // an old cover cannot land on this item.
        Glide.with(itemView).clear(getViewById(R.id.seriesImage) as SlayerImage)
        // RESOURCE caches the decoded, transformed image on disk rather than the source data.
        val request = Glide.with(itemView).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()

        val thumb = getViewById(R.id.seriesImage) as SlayerImage
        // The progress bar must exist, or the !! below throws.
        val progress = getViewById(R.id.progress) as ProgressBar?
        request.into(ProgressImageTarget(thumb, progress!!))
    }
}
