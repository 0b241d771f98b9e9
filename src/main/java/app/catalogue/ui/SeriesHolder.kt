/*
 * Fills a series card from an SManga. It shows the title and the trimmed theater text, and it
 * shows either the latest chapter name or the author and rating block. The cover is loaded with
 * Glide into a target that also drives a progress bar.
 */
package app.catalogue.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.widget.ProgressImageTarget as GlideTarget
import com.cyvilix.client.R
import com.cyvilix.client.source.model.SManga
import com.cyvilix.client.widget.slayer.SingleLineTextView
import com.cyvilix.client.widget.slayer.SlayerImage

import eu.davidea.flexibleadapter.FlexibleAdapter

class SeriesHolder(val rootView: View, adapter: FlexibleAdapter<*>) : BaseSeriesHolder(rootView, adapter) {

    override fun bind(manga: SManga) {
        itemView.findViewById<SingleLineTextView>(R.id.seriesTitle).text = manga.title
        itemView.findViewById<SingleLineTextView>(R.id.seriesAuthor).let {
            // The text is trimmed first, so text made only of spaces counts as empty and hides the
            // line.
            val processedString = manga.manga_theater?.trim()
            // The line is also hidden when the text equals this fixed value.
            if (processedString.isNullOrEmpty() || processedString == "غير معروف") {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = processedString
            }
        }

        val latestChapterName = manga.latest_chapter_name

        // The latest chapter line and the author and rating container are never visible together;
        // an empty or null name shows the rating instead.
        if (!latestChapterName.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.author_rating_container).let {
                it.visibility = View.GONE
            }

            // The safe call skips this step when the layout has no latestChapterName view, while
            // the container lookups above assume the view exists.
            itemView.findViewById<SingleLineTextView>(R.id.latestChapterName)?.let {
                it.visibility = View.VISIBLE
            }
            itemView.findViewById<SingleLineTextView>(R.id.latestChapterName)?.let {
                it.text = manga.latest_chapter_name
            }
        } else {
            itemView.findViewById<SingleLineTextView>(R.id.latestChapterName)?.let {
                it.visibility = View.GONE
            }
            itemView.findViewById<LinearLayout>(R.id.author_rating_container).let {
                it.visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.seriesRating).let {
                    // The text comes from manga.mangaRating().
                    it.text = manga.mangaRating()
            }
        }

        // Clearing first cancels any load left from the item this recycled holder showed before;
        // when there is no URL, the image stays empty.
        Glide.with(itemView).clear(itemView.findViewById<SlayerImage>(R.id.seriesImage))
        when {
            // DATA caches the downloaded source, not transformed versions; on failure a
            // transparent color is shown, and the target gets the card's ProgressBar.
            manga.thumbnail_url.isNullOrEmpty().not() -> Glide.with(itemView)
                    .load(manga.thumbnail_url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .error(android.R.color.transparent)
                    .into(GlideTarget(itemView.findViewById<SlayerImage>(R.id.seriesImage),
                            itemView.findViewById<ProgressBar>(R.id.progress)))
        }
    }


}
