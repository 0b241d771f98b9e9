package app.manga.addtolist

import android.view.View
import app.image.ProgressTarget
import app.catalogue.ui.BaseSeriesHolder
import app.support.ImageRequests
import com.cyvilix.client.source.model.SManga
import kotlinx.android.synthetic.main.series_related_item.*

class SeriesViewHolder(val view: View, adapter: x.a.b.e_2<*>) : BaseSeriesHolder(view, adapter) {

    override fun bind(item: SManga) {
        // Set title
        seriesTitle.text = item.title
        // Set text or remove from view
        val author = item.manga_theater?.trim()
        // The author line is hidden when it is absent, blank after trimming, or equal to the
        // literal marker shown here.
        if (author.isNullOrEmpty() || author == "غير معروف") {
            seriesAuthor.visibility = View.GONE
        } else {
            seriesAuthor.visibility = View.VISIBLE
            seriesAuthor.text = author
        }
        seriesRating.text = item.mangaRating()
        ImageRequests.forView(itemView, "itemView").a(seriesImage)
        // A null or empty thumbnail starts no load, but the earlier call on seriesImage runs for
        // every bind.
        if (!item.thumbnail_url.isNullOrEmpty()) {
            ImageRequests.forView(itemView, "itemView").a(item.thumbnail_url)
                .a_6(e.e.a.q.n.k.b).g().a(android.R.color.transparent)
                .a(ProgressTarget(seriesImage, progress))
        }
    }
}
