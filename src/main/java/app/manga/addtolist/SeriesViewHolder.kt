/*
 * Fills a related-series row from an SManga, showing its title, author line, rating text and
 * thumbnail.
 */
package app.manga.addtolist

import android.view.View
import app.widget.ProgressImageTarget as ProgressTarget
import app.catalogue.ui.BaseSeriesHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvilix.client.source.model.SManga
import kotlinx.android.synthetic.main.series_related_item.*

class SeriesViewHolder(val view: View, adapter: FlexibleAdapter<*>) : BaseSeriesHolder(view, adapter) {

    override fun bind(item: SManga) {
        // Set title
        seriesTitle.text = item.title
        // Set text or remove from view
        val author = item.manga_theater?.trim()
        // The author row is hidden when the trimmed value is null, empty or equal to a fixed
        // placeholder text. A whitespace-only value trims to empty and is hidden too.
        if (author.isNullOrEmpty() || author == "غير معروف") {
            seriesAuthor.visibility = View.GONE
        } else {
            seriesAuthor.visibility = View.VISIBLE
            seriesAuthor.text = author
        }
        seriesRating.text = item.mangaRating()
        // Clearing first cancels any load still pending on a recycled view, and leaves the image
        // blank when the thumbnail URL is null or empty.
        Glide.with(itemView).clear(seriesImage)
        if (!item.thumbnail_url.isNullOrEmpty()) {
            Glide.with(itemView).load(item.thumbnail_url)
                .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().placeholder(android.R.color.transparent)
                .into(ProgressTarget(seriesImage, progress))
        }
    }
}
