/*
 * Fills a series row or tile from an SManga: title, optional subtitle, rating, genres or latest
 * chapter, status text and cover. Views are looked up by id on every bind. Because of that, one
 * holder works with any layout that has these ids, and seriesGenres is allowed to be missing. The
 * cover load is cleared before each bind so recycled views start empty.
 */
package app.catalogue.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvilix.client.R
import app.widget.ProgressImageTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvilix.client.source.model.SManga
import com.cyvilix.client.widget.slayer.SingleLineTextView
import com.cyvilix.client.widget.slayer.SlayerImage
import eu.davidea.flexibleadapter.FlexibleAdapter

class MangaItemHolder(val rootView: View, adapter: FlexibleAdapter<*>) : BaseSeriesHolder(rootView, adapter) {

    override fun bind(manga: SManga) {
        val title = itemView.findViewById<SingleLineTextView>(R.id.seriesTitle)
        title.text = manga.title
        val subtitle = itemView.findViewById<SingleLineTextView>(R.id.seriesAuthor)
        val sub_label = (manga.manga_theater)?.trim()?.toString()
        // The subtitle is hidden when manga_theater is null, empty after trimming, or equal to
        // this literal placeholder label.
        if(sub_label != null && sub_label.isNotEmpty() && sub_label != "غير معروف") {
            subtitle.visibility = View.VISIBLE
            subtitle.text = sub_label
        } else {
            subtitle.visibility = View.GONE
        }
        
        val rate = itemView.findViewById<SingleLineTextView>(R.id.seriesRating)
        rate.text = manga.mangaRating()
        // The latest chapter name takes priority. For example, null or "" falls back to
        // manga_genres.
        itemView.findViewById<TextView>(R.id.seriesGenres)?.let {
            it.text = if(manga.latest_chapter_name.isNullOrEmpty()) manga.manga_genres else manga.latest_chapter_name
        }
        val state = itemView.findViewById<SingleLineTextView>(R.id.seriesState)
        state.text = manga.get_manga_status_tran()

        val cover = itemView.findViewById<SlayerImage>(R.id.seriesImage)

        // Clearing first stops an earlier load from landing on this recycled view. When there is
        // no URL, the cover simply stays empty.
        Glide.with(itemView).clear(cover)
        if (!manga.thumbnail_url.isNullOrEmpty()) {
            // DATA caches the downloaded source on disk. A failed load shows a transparent image,
            // and the progress bar is handed to the target.
            Glide.with(itemView)
                .load(manga.thumbnail_url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop().error(android.R.color.transparent)
                .into(
                    ProgressImageTarget(
                        cover,
                        itemView.findViewById<ProgressBar>(R.id.progress)
                    )
                )
        }
    }
}
